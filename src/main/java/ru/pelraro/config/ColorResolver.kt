/*
 * Picks a color for the current theme. A parsed config color wins when present, and otherwise the
 * color resource is used. The secondary constructor parses config strings into color ints up
 * front.
 */
package ru.pelraro.config

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ru.pelraro.ui.utils.DarkThemeUtils

class ColorResolver(
    @ColorRes private val colorRes: Int?,
    @ColorInt private val lightColor: Int?,
    @ColorInt private val nightColor: Int?
) {

    constructor(
        @ColorRes colorRes: Int?,
        configColor: String?,
        configColorNight: String?
    ) : this(
        colorRes = colorRes,
        lightColor = configColor.parseColorOrNull(),
        nightColor = configColorNight.parseColorOrNull()
    )

    @ColorInt
    fun resolveColor(context: Context): Int {
        // Each theme checks only its own config color, so a light color is never shown in dark
        // theme.
        return if (DarkThemeUtils.isDarkThemeEnabled(context)) {
            when {
                // With no parsed night color, colorRes must be non-null or this throws.
                nightColor != null -> nightColor
                else -> ContextCompat.getColor(context, colorRes!!)
            }
        } else {
            when (lightColor) {
                // With no parsed light color, colorRes must be non-null or this throws.
                null -> ContextCompat.getColor(context, colorRes!!)
                else -> lightColor
            }
        }
    }

    private companion object {
        /**
         * Null or empty strings give null. For example, "#FF0000" parses to red, while an
         * unrecognized format makes Color.parseColor throw IllegalArgumentException.
         */
        private fun String?.parseColorOrNull(): Int? =
            if (this.isNullOrEmpty()) {
                null
            } else {
                Color.parseColor(this)
            }
    }

}
