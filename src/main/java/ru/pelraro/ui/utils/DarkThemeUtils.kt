package ru.pelraro.ui.utils

import android.content.Context
import android.content.res.Configuration

/**
 * Whether the screen is drawn in the dark theme: the night bit of the context's UI mode.
 */
object DarkThemeUtils {

    @JvmStatic
    fun isDarkThemeEnabled(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = isDarkThemeEnabled(context)
}
