package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge

/**
 * Delegate for the VK Pay calls of the JS API: its handlers answer the secure token request
 * through [bridge].
 */
internal class JsVkPayDelegate(
    val bridge: JsVkBrowserBridge
)
