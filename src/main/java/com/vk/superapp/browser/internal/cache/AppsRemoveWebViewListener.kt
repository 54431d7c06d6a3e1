/*
 * Tears down WebViews that leave the cache. On removal this happens whenever the entry has a
 * WebView; on update it happens only when the new entry holds a different WebView. The work is
 * handed to ThreadUtils.runUiThread, and destroy() comes last, after the JS interface is removed,
 * the cache is cleared and both clients are reset.
 */
package com.vk.superapp.browser.internal.cache

import android.webkit.WebViewClient
import com.vk.superapp.browser.internal.cache.contract.AppsCacheChangeListener
import com.vk.superapp.core.utils.ThreadUtils

/**
 * Destroy the web view
 * - Remove JavaScript interface
 * - Clear cache
 * - Set web view client to base
 *
 */
internal open class AppsRemoveWebViewListener : AppsCacheChangeListener {

    override fun onRemove(appId: Long, removedEntry: AppCache) {
        val webView = removedEntry.webView
        val jsName = removedEntry.js.name
        if (webView != null) {
            ThreadUtils.runUiThread {
                webView.removeJavascriptInterface(jsName)
                webView.clearCache(true)
                webView.webViewClient = WebViewClient()
                webView.webChromeClient = null
                webView.destroy()
            }
        }
    }

    override fun onUpdate(appId: Long, oldEntry: AppCache, newEntry: AppCache) {
        // The same WebView in both entries is still used by the new entry, so nothing is
        // destroyed.
        if (oldEntry.webView != newEntry.webView) {
            val webView = oldEntry.webView
            val jsName = oldEntry.js.name
            if (webView != null) {
                ThreadUtils.runUiThread {
                    webView.removeJavascriptInterface(jsName)
                    webView.clearCache(true)
                    webView.webViewClient = WebViewClient()
                    webView.webChromeClient = null
                    webView.destroy()
                }
            }
        }
    }
}
