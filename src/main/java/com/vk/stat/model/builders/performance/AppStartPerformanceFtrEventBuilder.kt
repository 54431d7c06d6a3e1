/*
 * Gathers eight optional int values named after feed, discover, message, friends, video and clips
 * screens. build() maps them into the int slots of one APP_START_PERF_FTR dev-null item and leaves
 * every string slot unset.
 */
package com.vk.stat.model.builders.performance

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.model.builders.base.DevNullEventBuilder
import com.vk.stat.scheme.SchemeStat

class AppStartPerformanceFtrEventBuilder : DevNullEventBuilder() {
    private var ftrFeed: Int? = null
    private var ftrSuperAppFeed: Int? = null
    private var ftrDiscover: Int? = null
    private var ftrMsg: Int? = null
    private var ftrMsgs: Int? = null
    private var ftrFriends: Int? = null
    private var ftrFeedVideo: Int? = null
    private var ftrClipsFeed: Int? = null

    fun appFtrClipsFeed(ftr: Int?) = apply { this.ftrClipsFeed = ftr }

    fun appFtrDiscover(ftr: Int?) = apply { this.ftrDiscover = ftr }

    fun appFtrFeed(ftr: Int?) = apply { this.ftrFeed = ftr }

    fun appFtrFeedVideo(ftr: Int?) = apply { this.ftrFeedVideo = ftr }

    fun appFtrFriends(ftr: Int?) = apply { this.ftrFriends = ftr }

    fun appFtrMsg(ftr: Int?) = apply { this.ftrMsg = ftr }

    fun appFtrMsgs(ftr: Int?) = apply { this.ftrMsgs = ftr }

    fun appFtrSuperAppFeed(ftr: Int?) = apply { this.ftrSuperAppFeed = ftr }

    /**
     * Overrides the base build(), so any item stored through event() and the nonNullField check
     * are both bypassed, and saveState is not passed. An unconfigured builder still yields an
     * event whose eight values are all null. Named arguments leave every other constructor
     * parameter at its default. Odd slots take feed, msg, friends and super app feed, and even
     * slots take discover, msgs, feed video and clips feed.
     */
    override fun build(): StatDevNullEvent {
        val event = SchemeStat.TypeDevNullItem(
            event = DevNullEventKey.APP_START_PERF_FTR.eventName,

            intValue = ftrFeed,
            intValue3 = ftrMsg,
            intValue5 = ftrFriends,
            intValue7 = ftrSuperAppFeed,

            intValue2 = ftrDiscover,
            intValue4 = ftrMsgs,
            intValue6 = ftrFeedVideo,
            intValue8 = ftrClipsFeed,
        )

        return StatDevNullEvent(event = event)
    }
}
