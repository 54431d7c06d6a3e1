package com.vk.stat.time

/** The clock the statistics take their event times from. */
interface TimeProvider {

    fun currentTimeMs(): Long

    fun currentTimeSecs(): Long = currentTimeMs() / 1000L
}
