/*
 * Pairs a product payload with its screen as a VKStatEvent that reports itself as a product event.
 * It derives the scheme type from the payload's runtime class.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

/**
 * <p>
 * Product event as implementation of [StatEvent]
 * </p>
 */
class ProductStatEvent(
    val screen: SchemeStat.EventScreen,
    val event: SchemeStat.EventProductMain.Payload,
    override val storeImmediately: Boolean = false
): VKStatEvent() {

    override fun isProductStatEvent(): Boolean = true

    /**
     * Recomputed on every read by matching the payload against four classes, each mapped to its
     * own type constant.
     */
    val type: SchemeStat.EventProductMain.Type
        get() = when (event) {
            is SchemeStat.TypeNavgo -> SchemeStat.EventProductMain.Type.TYPE_NAVGO
            is SchemeStat.TypeView -> SchemeStat.EventProductMain.Type.TYPE_VIEW
            is SchemeStat.TypeClick -> SchemeStat.EventProductMain.Type.TYPE_CLICK
            is SchemeStat.TypeAction -> SchemeStat.EventProductMain.Type.TYPE_ACTION
            else -> run {
                // Any other payload subclass makes reading type throw rather than fall back to a
                // default.
                throw IllegalArgumentException("Type of ${event::class.java.simpleName} is unknown")
            }
        }
}
