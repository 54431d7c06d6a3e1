package com.vk.auth.main

import com.vk.auth.internal.DefaultEventFilter
import com.vk.stat.send.EmptyEventSender
import com.vk.stat.send.EventSender
import com.vk.stat.utils.EventFilter

/**
 * Where the library's stat events go besides the SAK platform: the client's [eventPlatform], the
 * [eventSender] that delivers them, and the [eventFilter] that decides which are logged.
 */
class StatEventConfig(
    val eventPlatform: String = DEFAULT_PLATFORM,
    val eventSender: EventSender = EmptyEventSender(),
    val eventFilter: EventFilter = DefaultEventFilter()
) {
    companion object {
        const val DEFAULT_PLATFORM = "VK"
    }
}
