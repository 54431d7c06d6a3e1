package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.bridges.BaseWebBridge

/** A bridge as a page sees it: the object [bridge], added to the web view under [name]. */
data class JavascriptInterface(
    val name: String,
    val bridge: BaseWebBridge
)
