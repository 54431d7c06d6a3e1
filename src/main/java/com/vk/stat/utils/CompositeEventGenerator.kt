package com.vk.stat.utils

import com.vk.stat.model.StatEvent

class CompositeEventGenerator(private vararg val generators: EventGenerator) : EventGenerator {

    // Generators are asked in order until one returns non-empty data
    override fun generateEvent(currentTimeMs: Long, event: StatEvent, state: EventState): EventData =
        generators
            .asSequence()
            .map { it.generateEvent(currentTimeMs, event, state) }
            .firstOrNull { it.data.isNotEmpty() }
            ?: EventData("", Platform("NO_PLATFORM"))
}
