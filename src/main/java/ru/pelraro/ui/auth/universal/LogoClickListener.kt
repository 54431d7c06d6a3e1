/*
 * Receives a logo tap with its position, service domain and background theme.
 */
package ru.pelraro.ui.auth.universal

import ru.pelraro.uikit.drawable.BackgroundTheme

fun interface LogoClickListener {
    fun onLogoClick(position: Int, service: String, theme: BackgroundTheme)
}
