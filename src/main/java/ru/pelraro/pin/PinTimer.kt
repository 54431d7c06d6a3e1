package ru.pelraro.pin

import android.os.SystemClock

/**
 * Marks when the PIN setup's confirm step became ready for input (elapsedRealtime milliseconds).
 */
object PinTimer {

    @Volatile
    private var startedAt: Long = 0

    @JvmStatic
    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }
}
