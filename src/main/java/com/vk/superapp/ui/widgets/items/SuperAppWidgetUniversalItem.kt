/*
 * Wraps a UniversalWidget dto as a list item, forwarding its type, track code, enabled flag and
 * size but no update options to SuperAppItems.Widget.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.uniwidgets.dto.UniversalWidget
import com.vk.superapp.ui.widgets.R

/**
 * UI SuperApp widget [UniversalWidget]
 *
 * @param data dto
 */
data class SuperAppWidgetUniversalItem(override val data: UniversalWidget) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size) {
    override val viewType: Int = LAYOUT_ID

    companion object {
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        private val LAYOUT_ID = R.layout.vk_super_app_universal_widget
    }
}
