/*
 * Switches an activity's status and navigation bars to the app's status bar color and back,
 * keeping the first seen status bar color in shared object state. Both paths go through
 * applyWindowColors, which also chooses light or dark status bar icons from the color's luminance.
 */
package ru.pelraro.credentialsexchanger

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

object StatusBarUtils {

    private var originalStatusBarColor = -1

    @JvmStatic
    fun setColoredStatusBar(activity: Activity) {
        // Only the first call records the color, so later calls never overwrite it with the app
        // color already applied.
        if (originalStatusBarColor == -1)
            originalStatusBarColor = activity.window.statusBarColor
        applyWindowColors(activity.window, activity.resources.getColor(R.color.status_bar_color))
    }

    /**
     * XOR clears the flag only when it is set; the check stops XOR from turning an unset flag on.
     */
    private fun clearFlagIfSet(value: Int, flag: Int): Int {
        return if (value and flag != 0) {
            value xor flag
        } else {
            value
        }
    }

    @JvmStatic
    fun restoreStatusBarColor(activity: Activity) {
        if (originalStatusBarColor != -1) {
            applyWindowColors(activity.window, originalStatusBarColor)
        }
    }

    private fun applyWindowColors(window: Window, @ColorInt color: Int) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        window.navigationBarColor = color
        var systemUiVisibility = window.decorView.systemUiVisibility
        // A color with luminance above 0.4, such as white at 1.0, sets the light-status-bar flag;
        // darker colors have it cleared.
        systemUiVisibility = if (ColorUtils.calculateLuminance(color) > 0.4f) {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            clearFlagIfSet(systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
        window.decorView.systemUiVisibility = systemUiVisibility
    }
}
