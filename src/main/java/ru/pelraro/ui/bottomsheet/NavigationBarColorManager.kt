/*
 * Temporarily overrides an activity's navigation bar color and later puts back the color it had
 * before the first override. setColor records the original only once, and restoreColor does
 * nothing until setColor has been called.
 */
package ru.pelraro.ui.bottomsheet

import android.app.Activity
import androidx.annotation.ColorInt
import ru.pelraro.utils.NavigationBarUtils

class NavigationBarColorManager {

    /**
     * Never cleared, so after a restore a later setColor still keeps the very first original
     * color.
     */
    private var savedColor: Int? = null

    private fun setNavigationBarColor(@ColorInt color: Int, activity: Activity) {
        NavigationBarUtils.setNavigationBarColor(activity, color)
    }

    private val Activity.navigationBarColor
        get() = window.navigationBarColor

    fun setColor(@ColorInt color: Int, activity: Activity) {
        val currentNavigationBarColor = activity.navigationBarColor
        if (savedColor == null) {
            savedColor = currentNavigationBarColor
        }
        if (color != currentNavigationBarColor) {
            setNavigationBarColor(color, activity)
        }
    }

    fun restoreColor(activity: Activity) {
        val color = savedColor ?: return
        if (color != activity.navigationBarColor) {
            setNavigationBarColor(color, activity)
        }
    }
}
