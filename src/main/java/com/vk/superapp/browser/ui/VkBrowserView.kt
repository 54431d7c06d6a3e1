package com.vk.superapp.browser.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge

/**
 * The web view of a browser screen with its bridge: the page at the address given to [load] talks
 * to the native side through [jsInterface]; [shouldOverrideUrlLoading] may take an address away
 * from the web view (true: the web view does not load it).
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class VkBrowserView(
    context: Context,
    bridge: JsVkBrowserCoreBridge,
    jsInterface: JavascriptInterface,
    private val shouldOverrideUrlLoading: (String) -> Boolean,
    private val onPageLoaded: () -> Unit
) {
    /** Hears when a page's video goes full screen and back. */
    interface OnFullScreenVideoCallback {
        fun onVideoOpened()

        fun onVideoHidden()
    }

    val webView: WebView = WebView(context)

    val browser: VkBrowser = VkBrowser(bridge)

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(jsInterface.bridge, jsInterface.name)
        jsInterface.bridge.init(webView)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                shouldOverrideUrlLoading(request.url.toString())

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                browser.onPageLoaded()
                onPageLoaded()
            }
        }
    }

    fun load(url: String, headers: Map<String, String>? = null) {
        if (headers.isNullOrEmpty()) webView.loadUrl(url) else webView.loadUrl(url, headers)
    }

    /** The screen is gone: the bridge lets go of the web view, and the web view is destroyed. */
    fun destroy(bridge: JsVkBrowserCoreBridge) {
        bridge.release()
        webView.destroy()
    }
}
