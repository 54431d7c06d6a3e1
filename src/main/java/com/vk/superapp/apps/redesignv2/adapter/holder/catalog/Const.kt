/*
 * Fixed tablet sizes for app-card content, converted with Screen.dp once, when first accessed.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import com.vk.core.util.Screen

internal object Const {
    internal object Tablet {
        val APP_CARD_CONTENT_WIDTH: Int = Screen.dp(376)

        val APP_CARD_CONTENT_MAX_HEIGHT: Int = Screen.dp(516)
    }
}
