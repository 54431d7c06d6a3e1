/*
 * Wraps a corona dynamic widget dto and optional app info as a list item whose view type is its
 * layout resource id.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetCoronaDynamic

/**
 * UI SuperApp widget [SuperAppWidgetCoronaDynamic]
 *
 * @param data dto
 * @param app optional application info
 */
class SuperAppWidgetCoronaDynamicItem(
    override val data: SuperAppWidgetCoronaDynamic,
    val app: WebApiApplication?,
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size, data.updateOptions) {
    override val viewType: Int = LAYOUT_ID

    companion object {
        /**
         * A getter, so it reads LAYOUT_ID at call time even though it is declared above it.
         */
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        private val LAYOUT_ID = R.layout.vk_super_app_corona_dynamic_widget
    }
}
