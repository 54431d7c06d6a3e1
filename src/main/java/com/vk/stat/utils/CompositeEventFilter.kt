/*
 * Combines filters: logging needs every filter to allow it, but an event is available, or product
 * sending blocked, if any one filter says so; clear reaches all.
 */
package com.vk.stat.utils

import com.vk.stat.model.StatEvent

class CompositeEventFilter(vararg val filters: EventFilter) : EventFilter {

    override fun canLogEvents(): Boolean = filters.all { it.canLogEvents() }

    override fun clear() = filters.forEach { it.clear() }

    override fun isAvailable(event: StatEvent, anonymousEvent: Boolean): Boolean =
        filters.any { it.isAvailable(event, anonymousEvent) }

    override fun disallowProductEventsSend(): Boolean =
        filters.any { it.disallowProductEventsSend() }
}
