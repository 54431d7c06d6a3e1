/*
 * Reads the saved theme and applies the matching AppCompat night mode for the whole process.
 */
package ru.pelraro.search.common.ui.darktheme

import androidx.appcompat.app.AppCompatDelegate
import ru.pelraro.search.common.R
import ru.pelraro.search.common.prefs.EnumPrefsProperty

class DarkThemeManager(themePrefs: EnumPrefsProperty<Theme>) {

    /**
     * Delegated to the preference property, so each read goes to SharedPreferences, and a change
     * takes effect only at the next applyNightMode call.
     */
    private var selectedTheme: Theme by themePrefs

    fun applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(selectedTheme.appCompatDelegateCode)
    }

    /**
     * themeName holds a string resource id for display.
     */
    enum class Theme(val appCompatDelegateCode: Int, val themeName: Int) {
        LIGHT(AppCompatDelegate.MODE_NIGHT_NO, R.string.theme_light),
        DARK(AppCompatDelegate.MODE_NIGHT_YES, R.string.theme_dark),
        SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.theme_system)
    }
}
