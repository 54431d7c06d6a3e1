/*
 * Sets the status bar colour and picks light or dark status bar icons by switching
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the window's decor view. Both colouring entry points clear
 * translucent status, enable drawing system bar backgrounds and set the colour. They then let the
 * private luminance check choose the icon flag. A transparent colour instead defers to a fallback
 * background colour or to the caller's explicit light flag. All flag changes keep the other
 * visibility bits.
 */
package ru.pelraro.ui.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.graphics.ColorUtils
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import ru.pelraro.ui.R

object StatusBarUtils {
    @JvmStatic
    fun setLightStatusBar(window: Window?, isLight: Boolean) {
        // A null window does nothing.
        window?.let {
            val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            var flags = window.decorView.systemUiVisibility
            // isLight true clears the light-status-bar flag, giving light icons; false sets it,
            // giving dark icons.
            flags = if (isLight) flags.unset(flag) else flags or flag
            window.decorView.systemUiVisibility = flags
        }
    }

    @JvmStatic
    @JvmOverloads
    fun setStatusBarColor(
        activity: Activity,
        @ColorInt color: Int,
        @ColorInt backgroundColor: Int? = null
    ) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Current flags are captured so only the light-status-bar bit changes later.
        val flags = activity.window.decorView.systemUiVisibility
        activity.window.statusBarColor = color
        // For a transparent colour with a background given, luminance is judged on the background;
        // e.g. TRANSPARENT over white gives luminance 1.0, so icons turn dark.
        updateStatusBarIcons(
            activity,
            resolveBackgroundColor(color, backgroundColor),
            flags
        )
    }

    @JvmStatic
    @ColorRes
    fun getStatusBarColorRes() = R.color.status_bar_color

    @JvmStatic
    fun applyStatusBarStyle(
        activity: Activity,
        @ColorInt color: Int,
        isStatusBarLight: Boolean
    ) {
        val flags = activity.window.decorView.systemUiVisibility
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        // Transparent is 0x00000000, whose luminance is 0, so the luminance test would always pick
        // light icons; the caller's flag decides instead.
        if (color == Color.TRANSPARENT) {
            setLightStatusBar(activity.window, isStatusBarLight)
            return
        }
        updateStatusBarIcons(activity, color, flags)
    }

    // Bright colors get dark status bar icons
    private fun updateStatusBarIcons(activity: Activity, color: Int, flags: Int) {
        // Threshold 0.4: white (1.0) sets the flag for dark icons, while pure red (about 0.21)
        // clears it for light icons.
        val layoutFlags = if (ColorUtils.calculateLuminance(color) > 0.4f) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags.unset(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
        activity.window.decorView.systemUiVisibility = layoutFlags
    }

    private fun resolveBackgroundColor(
        @ColorInt color: Int,
        @ColorInt backgroundColor: Int?
    ): Int {
        return if (color == Color.TRANSPARENT && backgroundColor != null) {
            backgroundColor
        } else {
            color
        }
    }

    /**
     * Clears a bit only when it is set, since xor on an unset bit would turn it on; e.g.
     * 0b1010.unset(0b0010) is 0b1000, and 0b1000.unset(0b0010) stays 0b1000.
     */
    private fun Int.unset(layoutFlag: Int): Int = if (this.and(layoutFlag) != 0) this xor layoutFlag else this
}
