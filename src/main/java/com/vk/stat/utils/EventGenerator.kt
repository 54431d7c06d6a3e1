package com.vk.stat.utils

import com.vk.stat.model.StatEvent

/** Turns an event into the JSON of its platform, moving [state] on; empty data means not its platform. */
interface EventGenerator {

    fun generateEvent(currentTimeMs: Long, event: StatEvent, state: EventState): EventData
}
