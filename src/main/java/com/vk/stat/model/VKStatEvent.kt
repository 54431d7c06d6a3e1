package com.vk.stat.model

/**
 * <p>
 * Standard VK event as implementation of [StatEvent]
 * </p>
 */
sealed class VKStatEvent: StatEvent {
    /**
     * ProductStatEvent overrides this with true. Benchmark and dev-null events keep false.
     */
    override fun isProductStatEvent(): Boolean = false
}
