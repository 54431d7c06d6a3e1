package com.vk.superapp.perf.time

/** Where the kit's code finds the timers of its measured spans. */
object SuperAppKitPerformanceRouter {

    /** Times the kit's start (SuperappKit.init). */
    fun initTimeTracker(): SuperAppKitPerformanceChecker = SuperAppKitInitTime
}
