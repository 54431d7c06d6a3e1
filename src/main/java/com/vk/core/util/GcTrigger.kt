package com.vk.core.util

/**
 * Asks the runtime to collect garbage, for callers that have just dropped large objects (bitmaps)
 * and retry an allocation.
 */
enum class GcTrigger {
    DEFAULT;

    fun runGc() {
        Runtime.getRuntime().gc()
        System.runFinalization()
    }
}
