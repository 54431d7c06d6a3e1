/*
 * Sends contact recommendation show and hide events from one reusable builder. Each call sets a
 * new action on this instance and then calls buildAndSend, and @MainThread marks both methods as
 * main-thread only for lint checks.
 */
package com.vk.stat.model.builders

import androidx.annotation.MainThread
import com.vk.stat.scheme.SchemeStat

class DialogSuggestionsEventBuilder : ProductActionEventBuilder() {
    @MainThread
    fun sendHide(screen: SchemeStat.EventScreen, position: Int, trackCode: String) {
        val data = SchemeStat.TypeMessagingContactRecommendationsItem(
            position = position,
            trackCode = trackCode,
            eventType = SchemeStat.TypeMessagingContactRecommendationsItem.EventType.HIDE
        )
        action(screen = screen, action = SchemeStat.TypeAction.create(data))
        buildAndSend()
    }

    @MainThread
    fun sendShow(screen: SchemeStat.EventScreen, position: Int, trackCode: String) {
        // Same as sendHide except that the event type is SHOW.
        val data = SchemeStat.TypeMessagingContactRecommendationsItem(
            position = position,
            trackCode = trackCode,
            eventType = SchemeStat.TypeMessagingContactRecommendationsItem.EventType.SHOW
        )
        action(screen = screen, action = SchemeStat.TypeAction.create(data))
        buildAndSend()
    }
}
