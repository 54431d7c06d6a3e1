package ru.pelraro.portal.app.adapter.theme

import androidx.annotation.ColorInt

/**
 * Follows the portal's theme: told when the theme is switched on or off and of each step of its
 * three colors while they change.
 */
interface ThemeChangeListener {

    fun onThemeChanged(isOn: Boolean)

    fun onColorsChanged(@ColorInt primary: Int, @ColorInt accent: Int, @ColorInt primaryDark: Int)
}
