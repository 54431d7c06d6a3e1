package com.vk.auth.utils

/** What the sign-in library does differently when it runs inside the mail app. */
object VkMailUtils {

    /** Whether the VK UI pages of the sign-in hand mail links to the app; set by [initVkUiHandlers]. */
    @Volatile
    var handlesMailLinks: Boolean = false
        private set

    /** Lets the VK UI pages of the sign-in hand mail links to the app. */
    fun initVkUiHandlers() {
        handlesMailLinks = true
    }
}
