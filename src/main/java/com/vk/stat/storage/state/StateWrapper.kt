/*
 * Holds a JSON-serializable snapshot of an EventState's last event and last navigation event,
 * written and read with Gson. toEventState builds a fresh EventState from the two fields, so a
 * restored state gets a new id generator.
 */
package com.vk.stat.storage.state

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vk.stat.utils.EventState

data class StateWrapper(
    val lastState: EventState.State? = null,
    val lastNavState: EventState.State? = null
) {

    fun toEventState(): EventState =
        EventState()
            .also {
                it.lastEvent = lastState
                it.lastNavEvent = lastNavState
            }

    companion object {
        private val gson = Gson()
        private val jsonParser = JsonParser()

        /**
         * A null object yields a wrapper with both states null.
         */
        fun fromJson(json: JsonObject?): StateWrapper =
            json?.let { gson.fromJson(it, StateWrapper::class.java) }
                ?: StateWrapper()

        fun toJson(stateWrapper: StateWrapper): String =
            gson.toJson(stateWrapper)
    }
}
