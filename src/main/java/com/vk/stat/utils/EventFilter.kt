package com.vk.stat.utils

import com.vk.stat.model.StatEvent

/** Decides which events are stored and whether stored product events may be sent. */
interface EventFilter {

    fun canLogEvents(): Boolean

    fun clear()

    /** [anonymousEvent]: no user is logged in. */
    fun isAvailable(event: StatEvent, anonymousEvent: Boolean): Boolean

    fun disallowProductEventsSend(): Boolean
}
