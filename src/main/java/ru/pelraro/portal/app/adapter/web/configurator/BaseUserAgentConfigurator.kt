package ru.pelraro.portal.app.adapter.web.configurator

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.pelraro.webcomponent.client.ObservableWebViewClient
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator

/**
 * A WebView configurator whose user agent may also come from the page: a subclass that registers
 * [JavaScriptInterface] gets it on the WebView's script thread, and it is applied on the main
 * thread through [UserAgentUpdateTask].
 */
open class BaseUserAgentConfigurator(protected val webView: WebView) : UserAgentConfigurator {

    override var webViewClient: ObservableWebViewClient? = null
        set(value) {
            field = value
            webView.webViewClient = value as WebViewClient?
        }

    override fun setUserAgent(userAgent: String) {
        webView.settings.userAgentString = userAgent
    }

    override fun release() {}

    class JavaScriptInterface(private val configurator: BaseUserAgentConfigurator) {

        private val mainHandler = Handler(Looper.getMainLooper())

        @JavascriptInterface
        fun setUserAgent(userAgent: String) {
            mainHandler.post(UserAgentUpdateTask(configurator, userAgent))
        }

        companion object {
            /** The update task's entry point. */
            @JvmStatic
            fun applyUserAgent(configurator: BaseUserAgentConfigurator, userAgent: String) =
                configurator.setUserAgent(userAgent)
        }
    }
}
