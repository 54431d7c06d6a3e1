package com.vk.stat.model

/**
 * <p>
 * Common interface of stat events
 * </p>
 * implemented by [VKStatEvent] and its subclasses, e.g. [com.vk.stat.model.ProductStatEvent]
 */
interface StatEvent {

    /**
     * Store or not stat event immediately
     * @return `true` if storing needed
     */
    val storeImmediately: Boolean

    /**
     * @return `true` if this event for product stat
     */
    fun isProductStatEvent(): Boolean
}
