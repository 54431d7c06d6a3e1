/*
 * Lets only SAK action events through to sending and rejects every other event with a warning log.
 */
package com.vk.stat.sak

import android.util.Log
import com.vk.stat.model.StatEvent
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.stat.utils.EventFilter

class SakEventFilter : EventFilter {
    override fun canLogEvents() = true

    override fun clear() {
        // nothing
    }

    /**
     * The anonymousEvent flag plays no part here, and both the wrapper type and its inner
     * TypeAction are checked.
     */
    override fun isAvailable(event: StatEvent, anonymousEvent: Boolean): Boolean {
        return if (event is SakStatEvent && event.event is SchemeStatSak.TypeAction) {
            true

        } else {
            Log.w("Stat", "Trying to send not allowed event $event")
            false
        }
    }

    override fun disallowProductEventsSend(): Boolean = false
}
