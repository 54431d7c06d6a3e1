/*
 * Adapts an optional Android WebView to the WebViewWrapper interface by turning each call into a
 * settings change, a cookie policy or a navigation step. When the view is null, every call does
 * nothing and every read gives an empty string or false. User agent setup and client attachment
 * are handed to the UserAgentConfigurator, and loadUrl runs its configure step before each load.
 */
package ru.pelraro.webcomponent.wrapper

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.webcomponent.client.ObservableWebViewClient
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator

open class WebViewWrapperImpl(
    open val webView: WebView?,
    open val userAgentConfigurator: UserAgentConfigurator
) : WebViewWrapper {

    override fun setUserAgent(userAgent: String) {
        userAgentConfigurator.setUserAgent(userAgent)
    }

    override fun attachClient(client: ObservableWebViewClient) {
        // The client is only stored on the configurator; it is not set on the WebView here.
        userAgentConfigurator.webViewClient = client
    }

    override val title: String
        get() = webView?.title ?: ""

    override fun enableDomStorage() {
        webView?.settings?.apply {
            domStorageEnabled = true
        }
    }

    override fun enableDatabaseStorage() {
        webView?.settings?.apply {
            @Suppress("DEPRECATION")
            databaseEnabled = true
        }
    }

    override fun applyForceDark() {
        webView?.apply {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // The page's dark mode follows the app theme: a dark theme gives FORCE_DARK_ON,
                // any other theme gives OFF. Nothing changes when the installed WebView lacks the
                // feature.
                val forceDark = if (DarkThemeUtils.isDarkThemeEnabled(context)) {
                    WebSettings.FORCE_DARK_ON
                } else {
                    WebSettings.FORCE_DARK_OFF
                }
                WebSettingsCompat.setForceDark(settings, forceDark)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun enableJavaScript() {
        webView?.settings?.apply {
            javaScriptEnabled = true
        }
    }

    override fun setAcceptThirdPartyCookies(accept: Boolean) {
        // Does nothing when webView is null.
        webView?.let { CookieManager.getInstance().setAcceptThirdPartyCookies(it, accept) }
    }

    override val userAgent: String
        get() = webView?.settings?.userAgentString ?: ""

    override fun goBack(): Boolean {
        // Comparing with true is needed because a null view yields null, which counts as not being
        // able to go back.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return true
        }
        return false
    }

    override fun setMixedContentMode(mode: WebViewWrapper.MixedContentMode) {
        webView?.settings?.mixedContentMode = mode.toMixedContentSetting()
    }

    override fun loadUrl(url: String) {
        with(userAgentConfigurator) {
            // Configuration runs before every load, so it comes ahead of loadUrl.
            configure()
            webView?.loadUrl(url)
        }
    }

    private fun WebViewWrapper.MixedContentMode.toMixedContentSetting(): Int {
        return when (this) {
            WebViewWrapper.MixedContentMode.ALWAYS_ALLOW -> WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            WebViewWrapper.MixedContentMode.COMPATIBILITY_MODE -> WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            else -> WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
    }
}
