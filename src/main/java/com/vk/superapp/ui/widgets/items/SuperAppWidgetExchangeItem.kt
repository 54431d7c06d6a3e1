/*
 * Wraps an exchange widget dto and optional app info as a list item; the dto alone supplies every
 * value forwarded to SuperAppItems.Widget, including update options.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetExchange

/**
 * UI SuperApp widget [SuperAppWidgetExchange]
 *
 * @param data dto
 * @param app optional application info
 */
class SuperAppWidgetExchangeItem(
    override val data: SuperAppWidgetExchange,
    val app: WebApiApplication?
) : SuperAppItems.Widget(
    data.type,
    data.trackCode,
    data.settings.isEnabled,
    data.size,
    data.updateOptions
) {
    override val viewType: Int = LAYOUT_ID

    companion object {
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        /**
         * Layout resource id read by both viewType and VIEW_TYPE.
         */
        private val LAYOUT_ID = R.layout.vk_super_app_exchange_widget
    }
}
