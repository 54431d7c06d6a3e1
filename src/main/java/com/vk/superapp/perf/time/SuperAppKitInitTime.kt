/*
 * Initialization timer; it reports the shared event key with type "initialization".
 */
package com.vk.superapp.perf.time

import com.vk.stat.sak.model.DebugStatsEventKey

object SuperAppKitInitTime : SuperAppKitPerformanceChecker() {
    override val performanceEventType = "initialization"
    override val eventKey: DebugStatsEventKey = DebugStatsEventKey.SUPERAPPKIT_INIT_TIME
}
