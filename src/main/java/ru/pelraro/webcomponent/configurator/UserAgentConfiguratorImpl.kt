/*
 * Sets a client and a user agent on a WebView that may be null. When the WebView is null, both
 * only update the fields here.
 */
package ru.pelraro.webcomponent.configurator

import android.webkit.WebView
import android.webkit.WebViewClient
import ru.pelraro.webcomponent.client.ObservableWebViewClient

open class UserAgentConfiguratorImpl(private val webView: WebView?) : UserAgentConfigurator {
    override var webViewClient: ObservableWebViewClient? = null
        set(value) {
            field = value
            // The client is stored in the field before it is passed to the WebView, so the getter
            // returns it even when there is no WebView.
            webView?.webViewClient = value as WebViewClient?
        }
    var isUserAgentSet = false
        private set

    override fun setUserAgent(userAgent: String) {
        webView?.settings?.userAgentString = userAgent
        // Set to true after any call, including one with a null WebView, and never reset here.
        isUserAgentSet = true
    }

    override fun release() {}
}
