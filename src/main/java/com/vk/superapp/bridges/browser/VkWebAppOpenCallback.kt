package com.vk.superapp.bridges.browser

/** Told when a mini app or game opens in the browser and when it closes. */
interface VkWebAppOpenCallback {
    fun onWebAppOpen(appId: Long)

    fun onWebAppClose(appId: Long)
}
