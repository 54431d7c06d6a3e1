/*
 * Holds a screen and an action, set either by the second constructor or by action(). A product
 * event is built only when both are set; otherwise build returns null, and buildAndSend then sends
 * nothing.
 */
package com.vk.stat.model.builders

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.model.ProductStatEvent
import com.vk.stat.scheme.SchemeStat

/** A product event of an action on a screen. */
open class ProductActionEventBuilder() : BaseEventBuilder<ProductStatEvent>() {

    private var screen: SchemeStat.EventScreen? = null
    private var action: SchemeStat.TypeAction? = null

    /**
     * The same as calling action() on an empty builder.
     */
    constructor(screen: SchemeStat.EventScreen, action: SchemeStat.TypeAction) : this() {
        action(screen, action)
    }

    fun action(screen: SchemeStat.EventScreen, action: SchemeStat.TypeAction): ProductActionEventBuilder = apply {
        this.screen = screen
        this.action = action
    }

    override fun build(): ProductStatEvent? {
        val screen = nonNullField(screen) ?: return null
        val action = nonNullField(action) ?: return null
        return ProductStatEvent(screen = screen, event = action, storeImmediately = saveState)
    }
}
