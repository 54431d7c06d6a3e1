/*
 * Reports a fixed theme choice set at construction: light unless isDark is true.
 */
package com.vk.superapp.bridges

internal class DefaultSuperappUiDesignBridge(
    private val isDark: Boolean = false
) : SuperappUiDesignBridge {

    override fun isDarkThemeActive(): Boolean = isDark
}
