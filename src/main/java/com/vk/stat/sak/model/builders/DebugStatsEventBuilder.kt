package com.vk.stat.sak.model.builders

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.sak.scheme.SchemeStatSak

/** Sends one debug record as a SAK action on no particular screen. */
class DebugStatsEventBuilder(
    private val typeDebugStatsItem: SchemeStatSak.TypeDebugStatsItem
) : BaseEventBuilder<SakStatEvent>() {

    override fun build(): SakStatEvent =
        SakStatEvent(
            SchemeStatSak.EventScreen.NOWHERE,
            SchemeStatSak.TypeAction.create(typeDebugStatsItem),
            saveState
        )
}
