package ru.pelraro.logic.design

import android.content.Context
import ru.pelraro.utils.AccessibilityUtils.isAccessibilityServiceActive

/**
 * The app's design manager: one theme manager for the app's life. The account chooser scrolls
 * round endlessly only while no spoken-feedback service reads the screen, whose users need a list
 * with a first and a last account.
 */
class DesignManagerImpl(private val context: Context) : DesignManager {

    private val themeManager: ThemeManager = ThemeManagerImpl(context)

    override fun getThemeManager(): ThemeManager = themeManager

    override fun isInfiniteScrollAllowed(): Boolean = !context.isAccessibilityServiceActive()
}
