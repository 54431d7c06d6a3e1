package com.vk.superapp.browser.internal.bridges

import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface

/** Gives the bridge a browser screen adds to its web view. */
interface VkJsInterfaceProvider {
    fun get(): JavascriptInterface
}
