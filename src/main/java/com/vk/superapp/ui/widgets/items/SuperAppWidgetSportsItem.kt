/*
 * Wraps a sports widget dto and a Long-keyed app info map as a list item, forwarding the dto's
 * type, track code, enabled flag, size and update options to SuperAppItems.Widget.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetSports

/**
 * UI SuperApp widget [SuperAppWidgetSports]
 *
 * @param data dto
 * @param apps application info map
 */
data class SuperAppWidgetSportsItem(
    override val data: SuperAppWidgetSports,
    val apps: Map<Long, WebApiApplication>,
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size, data.updateOptions) {
    override val viewType: Int = LAYOUT_ID

    companion object {
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        /**
         * Read by both viewType and VIEW_TYPE.
         */
        private val LAYOUT_ID = R.layout.vk_super_app_sports_widget
    }
}
