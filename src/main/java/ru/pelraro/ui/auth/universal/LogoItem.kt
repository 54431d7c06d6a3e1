package ru.pelraro.ui.auth.universal

import androidx.annotation.DrawableRes
import ru.pelraro.uikit.drawable.BackgroundTheme

/**
 * One mail service of the login screen's logo row: its default domain, the domains that also mean
 * it, its logo (-1: none, then defaultTitle is shown) and the background theme it switches to.
 */
data class LogoItem(
    val theme: BackgroundTheme,
    val domain: String,
    @DrawableRes val logoResourceId: Int,
    val stableDomains: List<String>,
    val defaultTitle: String? = null
)
