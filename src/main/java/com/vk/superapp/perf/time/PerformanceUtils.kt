package com.vk.superapp.perf.time

import android.os.SystemClock

/** The clock the performance checks measure spans with. */
object PerformanceUtils {

    /** Milliseconds since boot, sleep included; never 0 on a running device. */
    fun time(): Long = SystemClock.elapsedRealtime()
}
