/*
 * Wraps a promo widget dto and a Long-keyed app info map as a menu item, passing the dto's type,
 * track code and apps to SuperAppItems.PromoMenu.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetPromo

/**
 * Promo widget
 *
 * @param promo dto
 * @param apps application info map
 */
data class SuperAppWidgetPromoItem(
    val promo: SuperAppWidgetPromo,
    val apps: Map<Long, WebApiApplication>
) : SuperAppItems.PromoMenu(promo.type, promo.trackCode, promo.apps) {
    /**
     * A getter, so data always returns promo.
     */
    override val data: SuperAppWidgetPromo
        get() = promo

    override val viewType: Int = LAYOUT_ID

    companion object {
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        private val LAYOUT_ID = R.layout.vk_super_app_promo_widget
    }
}
