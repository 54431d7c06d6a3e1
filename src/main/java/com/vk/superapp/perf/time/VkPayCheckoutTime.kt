/*
 * VK Pay checkout timer; it reports the shared event key with type "vkpay_checkout".
 */
package com.vk.superapp.perf.time

import com.vk.stat.sak.model.DebugStatsEventKey

object VkPayCheckoutTime : SuperAppKitPerformanceChecker() {
    override val performanceEventType = "vkpay_checkout"
    override val eventKey: DebugStatsEventKey = DebugStatsEventKey.SUPERAPPKIT_INIT_TIME
}
