package com.vk.auth.internal

import com.vk.stat.model.StatEvent
import com.vk.stat.sak.SakEventFilter
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.VkEventFilter
import com.vk.superapp.SuperappBrowserCore

internal class DefaultEventFilter : EventFilter {

    private val eventFilter: EventFilter
        get() = eventFilterLazy.value

    /**
     * The filter is chosen on first use, not at construction, so isPublic is read when a filter
     * method is first called. After that the choice stays fixed for this instance.
     */
    private val eventFilterLazy = lazy {
        if (SuperappBrowserCore.isPublic) {
            SakEventFilter()
        } else {
            VkEventFilter()
        }
    }

    override fun clear() {
        eventFilter.clear()
    }

    override fun isAvailable(
        event: StatEvent,
        anonymousEvent: Boolean
    ): Boolean {
        return eventFilter.isAvailable(event, anonymousEvent)
    }

    override fun canLogEvents(): Boolean {
        return eventFilter.canLogEvents()
    }

    override fun disallowProductEventsSend(): Boolean {
        return eventFilter.disallowProductEventsSend()
    }
}
