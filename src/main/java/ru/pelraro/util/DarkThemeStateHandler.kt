/*
 * Records whether the activity was in night mode when the handler was built. It recreates the
 * activity once the current night mode differs from that, but only when configuration enables dark
 * theme.
 */
package ru.pelraro.util

import android.app.Activity

/**
 * Recreate activity if dark theme changed for dark theme enabled apps
 */
internal class DarkThemeStateHandler(private val activity: Activity) {
    private val initialDarkTheme = DarkThemeUtils.isDarkMode(activity)
    private val recreateOnChange: Boolean = DarkThemeUtils(activity).darkThemeConfig.isDarkThemeEnabled

    private val isDarkThemeChanged: Boolean
        get() = DarkThemeUtils.isDarkMode(activity).xor(initialDarkTheme)

    fun recreateIfChanged() {
        if (recreateOnChange && isDarkThemeChanged) {
            activity.recreate()
        }
    }
}
