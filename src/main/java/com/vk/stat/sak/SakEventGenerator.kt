/*
 * Turns SAK statistics events into JSON payloads tagged with the SAK platform. generateEvent
 * passes each SakStatEvent to toEventData, which takes ids from the shared EventState, builds the
 * main event, records it back into the state and serializes it with Gson.
 */
package com.vk.stat.sak

import com.google.gson.Gson
import com.vk.stat.model.StatEvent
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.sak.scheme.GsonCreator
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.stat.utils.EventData
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.EventState
import com.vk.stat.utils.Platform

class SakEventGenerator : EventGenerator {

    private val gson: Gson = GsonCreator.create()

    private fun toEventData(currentTimeMs: Long, event: SakStatEvent, state: EventState): EventData {
        // The timestamp is sent in microseconds as a string, so 1500 ms becomes "1500000".
        val statEventProductMain = SchemeStatSak.EventProductMain.create(
            id = state.nextId(),
            timestamp = (currentTimeMs * 1000).toString(),
            screen = event.screen,
            prevEventId = state.prevEventId(),
            prevNavGoEventId = state.prevNavGoEventId(),
            event = event.event
        )

        // Storing this event's id and timestamp makes it the previous event for the next call.
        state.update(EventState.State(statEventProductMain.id, statEventProductMain.timestamp))

        val eventJson = gson.toJson(statEventProductMain)
        return EventData(eventJson, Platform(SAK_PLATFORM))
    }

    override fun generateEvent(
        currentTimeMs: Long,
        event: StatEvent,
        state: EventState
    ): EventData {
        // Events of other types, and any failure while building or serializing, give an empty JSON
        // string instead of an exception.
        return try {
            if (event is SakStatEvent) {
                toEventData(currentTimeMs, event, state)
            } else {
                EventData("", Platform(SAK_PLATFORM))
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            EventData("", Platform(SAK_PLATFORM))
        }
    }

    companion object {
        const val SAK_PLATFORM = "SAK"
    }

}
