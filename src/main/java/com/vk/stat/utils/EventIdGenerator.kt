/*
 * Yields the next event id: previous id plus one, or with no previous id a time-seeded random
 * start in 1000..9999999 plus one.
 */
package com.vk.stat.utils

import kotlin.random.Random

class EventIdGenerator {

    private val random by lazy {
        Random(System.currentTimeMillis())
    }

    fun generateNextId(id: Int?): Int =
        (id ?: random.nextInt(MIN_START_ID, MAX_START_ID)) + 1

    companion object {
        const val MIN_START_ID = 1000
        const val MAX_START_ID = 10000000
    }
}
