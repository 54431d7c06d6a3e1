/*
 * Picks the light or dark color resource for a plate from its theme setting and returns it as a
 * resolved color int.
 */
package ru.pelraro.config

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import ru.pelraro.logic.plates.CustomPlateInfo
import ru.pelraro.util.DarkThemeUtils

class PlateColorResolver(
        private val plateTheme: CustomPlateInfo.PlateTheme,
        @ColorRes private val colorLightTheme: Int,
        @ColorRes private val colorDarkTheme: Int) {

    @ColorInt
    fun resolveColor(context: Context): Int {
        return when (plateTheme) {
            // Auto follows the current dark mode at the time of the call, so the result can change
            // when the system theme changes.
            CustomPlateInfo.PlateTheme.Auto -> when {
                DarkThemeUtils.isDarkMode(context) -> ContextCompat.getColor(context, colorDarkTheme)
                else -> ContextCompat.getColor(context, colorLightTheme)
            }
            // Light and Dark ignore the system theme.
            CustomPlateInfo.PlateTheme.Light -> ContextCompat.getColor(context, colorLightTheme)
            CustomPlateInfo.PlateTheme.Dark -> ContextCompat.getColor(context, colorDarkTheme)
        }
    }
}
