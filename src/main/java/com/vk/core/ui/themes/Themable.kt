package com.vk.core.ui.themes

/** Something drawn with theme colours, that takes them again when the theme changes. */
interface Themable {
    fun changeTheme()
}
