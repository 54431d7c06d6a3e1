/*
 * Toggles window flags and decor-view system UI flags for the status and navigation bars. Each
 * Boolean result reports whether anything actually changed, so callers can request layout and
 * insets only then. Every private helper compares before writing and returns false when there was
 * nothing to change. The light-appearance setters clear the translucent flag and enable system bar
 * background drawing before setting the light-icon bit.
 */
package com.vk.superapp.browser.internal.utils.statusbar

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi

/**
 * A utility for adjusting app's window flags and configurations.
 *
 * Note that **all** methods provide partial support for applying required flags since
 * logic for calling `View#requestLayout` logic is based only on requires flag's existence.
 * That is, both [clearWindowFlag] and individual view's system UI flag changes are inspected
 * to determine if the view needs layout call.
 */
internal object WindowFlags {

    @RequiresApi(Build.VERSION_CODES.M)
    private fun setSystemUiFlag(view: View, flag: Int, addFlag: Boolean): Boolean {
        // Adds or clears only the given bit. For example, with visibility 0x0010 and flag 0x2000,
        // adding gives 0x2010, while removing leaves 0x0010, so nothing is written and false is
        // returned.
        val systemVisibility: Int = with(view.systemUiVisibility) {
            if (addFlag) or(flag) else and(flag.inv())
        }
        return if (view.systemUiVisibility != systemVisibility) {
            view.systemUiVisibility = systemVisibility
            true
        } else {
            false
        }
    }

    private fun setDrawsSystemBarBackgrounds(window: Window): Boolean {
        // Returns true only when the flag was missing and had to be added.
        return if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            true
        } else {
            false
        }
    }

    private fun clearWindowFlag(window: Window, windowFlag: Int): Boolean {
        return if ((window.attributes.flags and windowFlag) != 0) {
            window.clearFlags(windowFlag)
            true
        } else {
            false
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun setAppearanceLightNavigationBars(
        window: Window,
        isLight: Boolean
    ): Boolean {
        if (isLight) {
            var needsInsets = clearWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            needsInsets = setDrawsSystemBarBackgrounds(window) || needsInsets
            // Here || acts as a guard: if the light bit was already set, the method returns
            // whether clearing translucency or adding background drawing changed anything;
            // otherwise it falls through and returns true.
            setSystemUiFlag(window.decorView, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, true) ||
                    return needsInsets
        } else {
            // Dark appearance only clears the light bit and leaves the translucency and background
            // flags as they are; it returns false if the bit was already clear.
            setSystemUiFlag(window.decorView, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, false) ||
                    return false
        }

        return true
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun setAppearanceLightStatusBars(
        window: Window,
        isLight: Boolean
    ): Boolean {
        if (isLight) {
            var needsInsets = clearWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            needsInsets = setDrawsSystemBarBackgrounds(window) || needsInsets
            setSystemUiFlag(window.decorView, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, true) ||
                    return needsInsets
        } else {
            setSystemUiFlag(window.decorView, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, false) ||
                    return false
        }

        return true
    }

    /**
     * Returns true if root's (w/o *DecorFitsSystemWindows*) window insets need to be updated.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun setFullscreen(
        window: Window,
        @ColorInt statusBarColor: Int,
        isLightStatusBar: Boolean
    ): Boolean {
        // Each new step sits left of || with the accumulated value on the right, so every flag
        // change runs even after an earlier one has reported a change.
        var needsInsets = setSystemUiFlag(window.decorView, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, true)
        needsInsets = clearWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) || needsInsets
        needsInsets = setDrawsSystemBarBackgrounds(window) || needsInsets
        // The color is written every time and does not count toward the returned value.
        window.statusBarColor = statusBarColor

        needsInsets = setAppearanceLightStatusBars(window, isLightStatusBar) || needsInsets
        return needsInsets
    }
}
