package com.vk.superapp.browser.internal.cache

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface

/** A mini app kept alive between openings: its web view and the bridge added to it. */
internal class AppCache(
    val webView: WebView,
    val js: JavascriptInterface
) {

    /** A full-screen view that the page's web chrome shows (a video), and how to leave it; nulls when none. */
    class ChromeSettings(
        val view: View?,
        val callback: WebChromeClient.CustomViewCallback?
    )
}
