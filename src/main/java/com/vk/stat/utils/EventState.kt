/*
 * Tracks the last logged event and the last navigation event, each an id with a timestamp string,
 * and derives the next id from the last event. Previous ids and the timestamp fall back to 0 or an
 * empty string when nothing is recorded. Callers read them, then call update; wrap hands both
 * states to StateWrapper for storage.
 */
package com.vk.stat.utils

import com.vk.stat.storage.state.StateWrapper

class EventState {

    class State(
        val id: Int,
        val timestamp: String
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as State

            if (id != other.id) return false
            if (timestamp != other.timestamp) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + timestamp.hashCode()
            return result
        }
    }

    var lastEvent: State? = null
    var lastNavEvent: State? = null
    private val idGenerator = EventIdGenerator()

    /**
     * Equality and hash use only the two recorded states; the id generator is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as EventState

        if (lastEvent != other.lastEvent) return false
        if (lastNavEvent != other.lastNavEvent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lastEvent?.hashCode() ?: 0
        result = 31 * result + (lastNavEvent?.hashCode() ?: 0)
        return result
    }

    /**
     * Last id 41 gives 42; with no last event, a random start plus one.
     */
    fun nextId() =
        idGenerator.generateNextId(lastEvent?.id)

    fun prevEventId(): Int = lastEvent?.id ?: 0

    fun prevNavGoEventTimestamp(): String = lastNavEvent?.timestamp ?: ""

    fun prevNavGoEventId(): Int = lastNavEvent?.id ?: 0

    fun update(next: State, isNav: Boolean = false) {
        lastEvent = next
        if (isNav) lastNavEvent = next
    }

    internal fun wrap() = StateWrapper(lastEvent, lastNavEvent)
}
