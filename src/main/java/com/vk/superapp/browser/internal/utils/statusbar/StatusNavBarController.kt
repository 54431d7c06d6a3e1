/*
 * Defines the contract for setting status and navigation bar colors and icon style. A config is
 * either saved as permanent or kept as a temporary override, and a listener is told about each
 * change. The companion holds the two icon-style strings and two helpers: one parses hex color
 * strings, including short forms, and the other picks an icon style for a status bar color.
 */
package com.vk.superapp.browser.internal.utils.statusbar

import android.graphics.Color

import androidx.annotation.ColorInt
import androidx.annotation.UiThread

import com.vk.core.util.ColorUtils
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.internal.data.StatusNavBarConfig

interface StatusNavBarController {

    val supportsTransparentStatusBar: Boolean

    var transparentStatusBarMode: Boolean

    fun setListener(listener: OnChangeListener)

    fun interface OnChangeListener {
        /**
         * Delivers an updated [config].
         *
         * [isPermanent] is **true** when the state is **saved** as the permanent config
         * and **false** when it is only a temporary, **unsaved** state.
         */
        fun onConfigChanged(config: StatusNavBarConfig, isPermanent: Boolean)
    }

    @UiThread
    fun changeConfig(config: StatusNavBarConfig, isPermanent: Boolean)

    @UiThread
    fun changeStatusBarStyle(style: String)

    @UiThread
    fun changeNavigationBarColor(color: Int)

    @UiThread
    fun hasTemporaryConfig(): Boolean

    @UiThread
    fun reapplyConfig()

    companion object {
        const val STATUS_BAR_STYLE_LIGHT_ICONS = "light"
        const val STATUS_BAR_STYLE_DARK_ICONS = "dark"

        const val STATUS_BAR_DEFAULT_COLOR = Color.TRANSPARENT

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, and an
        // empty string already throws from get(0) during normalization.
        internal fun toColor(color: String): Int {
            return Color.parseColor(color.normalizeHexColor())
        }

        // Expands short hex forms ("#RGB", "#ARGB", "RGB", "ARGB") into full "#RRGGBB"/"#AARRGGBB"
        private fun String.normalizeHexColor(): String {
            val isHexColor = get(0) == '#'
            val isShortFormatFourChars = isHexColor && (length == 4 || length == 5)
            val isShortFormatThreeChars = !isHexColor && (length == 3 || length == 4)
            if (isShortFormatFourChars || isShortFormatThreeChars) {
                return buildString {
                    // Starts after a leading '#' so only the digits are doubled, so "f0a" becomes
                    // "ff00aa" and then "#FF00AA".
                    for (i in (if (isHexColor) 1 else 0) until length) {
                        val char = get(i)
                        append(char)
                        append(char)
                    }
                }.let { "#$it" }.uppercase()
            }
            // Full-length forms are only uppercased, so "#aabbcc" becomes "#AABBCC".
            return uppercase()
        }

        internal fun getStatusBarStyle(
            @ColorInt statusBarColor: Int
        ): String {
            // A transparent bar has no color of its own to measure, so the active theme decides:
            // light icons on a dark theme, dark icons otherwise.
            if (statusBarColor == STATUS_BAR_DEFAULT_COLOR) {
                return if (superappUi.isDarkThemeActive()) STATUS_BAR_STYLE_LIGHT_ICONS
                else STATUS_BAR_STYLE_DARK_ICONS
            }

            return if (ColorUtils.luma(statusBarColor) < 0.75f) {
                STATUS_BAR_STYLE_LIGHT_ICONS
            } else {
                STATUS_BAR_STYLE_DARK_ICONS
            }
        }
    }
}
