package ru.pelraro.webcomponent.wrapper

import ru.pelraro.webcomponent.client.ObservableWebViewClient

/**
 * What the web screens do with their WebView, so that they work the same whether or not a view
 * is there (see [WebViewWrapperImpl]).
 */
interface WebViewWrapper {

    val title: String

    val userAgent: String

    fun setUserAgent(userAgent: String)

    fun attachClient(client: ObservableWebViewClient)

    fun enableDomStorage()

    fun applyForceDark()

    fun enableJavaScript()

    /** The settings every web screen runs with: JavaScript on, dark pages in the dark theme. */
    fun applySettings() {
        enableJavaScript()
        applyForceDark()
    }

    fun enableDatabaseStorage()

    fun setAcceptThirdPartyCookies(accept: Boolean)

    /** Goes back in the page history; false when there is none. */
    fun goBack(): Boolean

    fun setMixedContentMode(mode: MixedContentMode)

    fun loadUrl(url: String)

    /** Whether a secure page may load insecure content. */
    enum class MixedContentMode {
        ALWAYS_ALLOW,
        COMPATIBILITY_MODE,
        NEVER_ALLOW
    }
}
