package com.vk.auth.utils

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/**
 * Keeps the system bars of an auth screen shown as a [fragment]: each time the screen becomes
 * visible (its view made, resumed, shown again), the status and navigation bars are set for a
 * fullscreen window (transparent) or a normal one (the window's own colours kept).
 */
open class VkAuthFragmentLifeCycle(private val fragment: Fragment) {

    private val isFullscreen: Boolean
        get() {
            val flags = fragment.activity?.window?.attributes?.flags ?: 0
            return flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
        }

    fun onViewCreated(view: View) {
        updateBars()
    }

    fun onResume() {
        if (!fragment.isHidden) updateBars()
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) updateBars()
    }

    private fun updateBars() {
        val fullscreen = isFullscreen
        updateStatusBar(fullscreen)
        updateNavigationBar(fullscreen)
    }

    /** A fullscreen screen draws under a transparent status bar. */
    open fun updateStatusBar(isFullscreen: Boolean) {
        if (isFullscreen) fragment.activity?.window?.statusBarColor = Color.TRANSPARENT
    }

    /** A fullscreen screen draws under a transparent navigation bar. */
    open fun updateNavigationBar(isFullscreen: Boolean) {
        if (isFullscreen) fragment.activity?.window?.navigationBarColor = Color.TRANSPARENT
    }

    /** Dark status bar icons over a light screen ([isLight]), light ones over a dark one. */
    protected fun setStatusBarIsLight(isLight: Boolean) {
        val window = fragment.activity?.window ?: return
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight
    }
}
