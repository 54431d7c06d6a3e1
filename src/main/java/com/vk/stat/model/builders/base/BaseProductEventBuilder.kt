/*
 * Holds a source screen and a typed payload for one product event and turns them into a
 * ProductStatEvent. The two-argument constructor fills both through action(). After the
 * no-argument constructor, action() must be called before build().
 */
package com.vk.stat.model.builders.base

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.model.ProductStatEvent
import com.vk.stat.scheme.SchemeStat

abstract class BaseProductEventBuilder<Type : SchemeStat.EventProductMain.Payload> : BaseEventBuilder<ProductStatEvent> {

    protected open var sourceScreen: SchemeStat.EventScreen? = null
    protected open var payload: Type? = null

    constructor() : super()

    constructor(screen: SchemeStat.EventScreen, payload: Type) : super() {
        action(screen, payload)
    }

    fun action(screen: SchemeStat.EventScreen, payload: Type): BaseProductEventBuilder<Type> {
        this.sourceScreen = screen
        this.payload = payload
        return this
    }

    /**
     * Stops with null as soon as nonNullField yields null for the screen or the payload. The base
     * class's saveState is passed on as storeImmediately.
     */
    override fun build(): ProductStatEvent? {
        val screen = nonNullField(sourceScreen) ?: return null
        val payload = nonNullField(payload) ?: return null
        return ProductStatEvent(screen = screen, event = payload, storeImmediately = saveState)
    }

}
