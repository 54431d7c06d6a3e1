/*
 * Collects timestamped events and returns them as one batch once 16 accumulate, else null. The
 * batch is a copy, so clearing the buffer leaves it intact.
 */
package com.vk.stat.utils

class EventBundle<T> {

    data class Pack<T>(
        val timestampMs: Long,
        val event: T
    )

    private val buffer = ArrayList<Pack<T>>()

    fun pack(timestampMs: Long, event: T): ArrayList<Pack<T>>? {
        buffer.add(Pack(timestampMs, event))
        if (buffer.size < PACK_SIZE) return null
        val bundle = ArrayList<Pack<T>>()
        bundle.addAll(buffer)
        buffer.clear()
        return bundle
    }

    companion object {

        private const val PACK_SIZE = 16
    }
}
