/*
 * Base for dev-null events. event() stores one TypeDevNullItem, build() wraps it with saveState
 * into a StatDevNullEvent, and an optional lambda gates sending through validate().
 */
package com.vk.stat.model.builders.base

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.scheme.SchemeStat

open class DevNullEventBuilder(
    isEnabled: (() -> Boolean)? = null
) : BaseEventBuilder<StatDevNullEvent>() {
    private val enabledCheck = isEnabled
    private var devNullItem: SchemeStat.TypeDevNullItem? = null

    protected fun isEnabled() = enabledCheck

    /**
     * Without a lambda the event is always valid. Otherwise the lambda runs again on every call.
     */
    override fun validate(): Boolean {
        if (enabledCheck != null) {
            return enabledCheck.invoke()
        }

        return true
    }

    override fun build(): StatDevNullEvent? {
        val item = nonNullField(devNullItem) ?: return null
        return StatDevNullEvent(item, saveState)
    }

    fun event(devNullEvent: SchemeStat.TypeDevNullItem) = apply { this.devNullItem = devNullEvent }
}
