/*
 * Creates and sets up Android WebViews for hosting web apps. create() builds a WebView from the
 * stored context and runs setupView on it. If construction throws, it logs the error and returns
 * null. configure() turns on third-party cookies, file access, DOM storage, default caching and
 * JavaScript, and lets media start without a tap. createAndConfigure chains the two, so a subclass
 * that overrides either step changes that path too.
 */
package com.vk.superapp.browser.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.browser.R
import com.vk.superapp.browser.ui.webview.contract.VkWebViewProvider
import com.vk.superapp.core.utils.WebLogger
import java.io.File
import java.io.IOException

open class VkUiDefaultWebViewProvider(
    private val context: Context
) : VkWebViewProvider {

    /**
     * Resolves to the absolute path of the companion's cache directory; the IOException
     * declaration lets overrides use canonical resolution.
     */
    @Throws(IOException::class)
    protected open fun cachePath(): String? = cacheDir.absolutePath

    @SuppressLint("SetJavaScriptEnabled")
    override fun configure(view: WebView) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)
        view.settings.apply {
            allowFileAccess = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }
    }

    override fun create(): WebView? {
        return try {
            val webView = WebView(context)
            setupView(webView)
            webView
        } catch (e: Exception) {
            // Any exception from construction is logged and becomes null, so every caller has to
            // handle a missing view.
            WebLogger.e(e)
            null
        }
    }

    override fun createAndConfigure(): WebView? {
        val webView = create()
        // configure runs only on a view that create actually produced.
        if (webView != null) {
            configure(webView)
        }
        return webView
    }

    protected open fun setupView(view: WebView) {
        view.id = R.id.vk_browser_web_view
        view.overScrollMode = WebView.OVER_SCROLL_NEVER
        view.setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        /**
         * Computed once when the companion first loads; File(parent, child) treats the leading
         * slash as a child path under externalDirectory.
         */
        private val cacheDir: File = File(SuperappBrowserCore.externalDirectory, "/cache/vkapps")
    }
}
