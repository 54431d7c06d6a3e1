package com.vk.palette

/**
 * What the theme helper tells the screens that follow the current theme.
 */
object VkThemeHelperBridge {

    /** Told when the app's theme has changed, so that views resolve their colours again. */
    fun interface OnThemeChangedObserver {
        fun onThemeChanged()
    }
}
