package ru.pelraro.uikit.drawable

import androidx.annotation.ColorRes
import ru.pelraro.uikit.R

/**
 * The three colours (top, middle, bottom) of a sign-in screen's gradient background; a mail
 * service's screen takes its own, any other the DEFAULT one.
 */
data class BackgroundTheme(
    @ColorRes val topGradientColor: Int,
    @ColorRes val middleGradientColor: Int,
    @ColorRes val bottomGradientColor: Int
) {
    companion object {
        @JvmField
        val DEFAULT = BackgroundTheme(R.color.c, R.color.b, R.color.a)
    }
}
