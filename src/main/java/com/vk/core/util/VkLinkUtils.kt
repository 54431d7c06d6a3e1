package com.vk.core.util

import android.net.Uri

object VkLinkUtils {

    /** A link to a mini app: the vk_app or vkui scheme, or an http(s) link whose path starts with /app. */
    @JvmStatic
    fun isVkUiUri(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme == "vk_app" || scheme == "vkui") return true
        if (scheme != "http" && scheme != "https") return false
        val path = uri.path ?: return false
        return Regex("^/app-?\\d+.*").matches(path)
    }
}
