/*
 * Wraps a coupon widget dto as a list item, passing its type, track code, enabled flag, size and
 * update options to SuperAppItems.Widget.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetCoupon

/**
 * UI SuperApp widget [SuperAppWidgetCoupon]
 *
 * @param data dto
 */
data class SuperAppWidgetCouponItem(override val data: SuperAppWidgetCoupon) : SuperAppItems.Widget(
    data.type,
    data.trackCode,
    data.settings.isEnabled,
    data.size,
    data.updateOptions
) {
    /**
     * Equals VIEW_TYPE, which ties each instance to the coupon layout.
     */
    override val viewType: Int = LAYOUT_ID

    companion object {
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        private val LAYOUT_ID = R.layout.vk_super_app_coupon_widget
    }
}
