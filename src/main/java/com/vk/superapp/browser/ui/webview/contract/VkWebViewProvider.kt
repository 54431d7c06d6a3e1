package com.vk.superapp.browser.ui.webview.contract

import android.webkit.WebView

/** Makes the web views mini apps run in, and sets them up (null when no web view can be made). */
interface VkWebViewProvider {
    fun create(): WebView?
    fun configure(view: WebView)
    fun createAndConfigure(): WebView?
}
