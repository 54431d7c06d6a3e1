package ru.pelraro.setup

import android.webkit.WebView
import ru.pelraro.uikit.view.ObservableWebView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Logs each web view the app creates, with the web view package that backs it, so that a web
 * view failure in the log can be told apart by the package version.
 */
@LogConfig(logLevel = Level.D, logTag = "WebViewSetUpCallback")
class WebViewSetUpCallback : ObservableWebView.Callback {

    override fun onWebViewCreated(webView: WebView) {
        val webViewPackage = WebView.getCurrentWebViewPackage()
        log.d("Web view created: ${webViewPackage?.packageName} ${webViewPackage?.versionName}")
    }

    companion object {
        private val log = Log.getLog(WebViewSetUpCallback::class.java)
    }
}
