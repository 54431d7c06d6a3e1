package com.vk.stat.time

/** The device's wall clock. */
class DefaultTimeProvider : TimeProvider {

    override fun currentTimeMs(): Long = System.currentTimeMillis()
}
