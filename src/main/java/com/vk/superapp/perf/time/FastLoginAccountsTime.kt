/*
 * Fast-login timer; it reports the shared event key with type "fast_login".
 */
package com.vk.superapp.perf.time

import com.vk.stat.sak.model.DebugStatsEventKey

object FastLoginAccountsTime : SuperAppKitPerformanceChecker() {
    override val performanceEventType = "fast_login"
    override val eventKey: DebugStatsEventKey = DebugStatsEventKey.SUPERAPPKIT_INIT_TIME
}
