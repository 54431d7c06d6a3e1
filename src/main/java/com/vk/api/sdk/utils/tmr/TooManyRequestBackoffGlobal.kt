package com.vk.api.sdk.utils.tmr

import kotlin.math.max

/**
 * The wait the server asked for with "too many requests" (HTTP 429), shared by every call of the
 * process: after one call is told to wait, the others wait too instead of adding to the load.
 */
object TooManyRequestBackoffGlobal {

    @Volatile
    private var retryAtMs = 0L

    /** Blocks until the shared wait is over (no wait: returns at once). */
    fun awaitIfNeeded() {
        val waitMs = retryAtMs - System.currentTimeMillis()
        if (waitMs > 0) Thread.sleep(waitMs)
    }

    /** Sets the shared wait to at least [delayMs] from now. */
    @Synchronized
    fun backoff(delayMs: Long) {
        retryAtMs = max(retryAtMs, System.currentTimeMillis() + delayMs)
    }
}
