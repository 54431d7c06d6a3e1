/*
 * Wraps a greeting widget dto as a list item, forwarding its type, track code, enabled flag and
 * size to SuperAppItems.Widget but no update options.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetGreeting

/**
 * UI SuperApp widget [SuperAppWidgetGreeting]
 *
 * @param data dto
 */
data class SuperAppWidgetGreetingItem(override val data: SuperAppWidgetGreeting) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size) {
    override val viewType: Int = LAYOUT_ID

    companion object {
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        private val LAYOUT_ID = R.layout.vk_super_app_greeting_widget
    }
}
