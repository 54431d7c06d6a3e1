/*
 * Drives an authorized WebView screen. open() builds the URL handlers, lets subclasses adjust
 * them, and creates a client that reports back to this presenter as an observer. It then attaches
 * the client, applies WebView settings and the user agent, and adds platform query parameters to
 * url. Finally it loads the page only after session cookies are obtained. Later, page-finished
 * events update the title, and back presses walk the WebView history before closing. Subclasses
 * supply the cookie and storage choices and the default title, and can override each creation
 * step.
 */
package ru.pelraro.webcomponent.presenter

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import ru.pelraro.webcomponent.client.AuthorizedWebViewClient
import ru.pelraro.webcomponent.client.ObservableWebViewClient
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.handler.filter.CustomizableUrlHandlerFilter
import ru.pelraro.webcomponent.handler.filter.DefaultCustomizableUrlHandlerFilter
import ru.pelraro.webcomponent.params.PlatformParamsProvider
import ru.pelraro.webcomponent.session.provider.SessionCookieProvider
import ru.pelraro.webcomponent.utils.TlsChecker
import ru.pelraro.webcomponent.utils.UriUtils
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

abstract class AbstractAuthorizedWebViewPresenter(
        open val view: AuthorizedWebViewPresenter.View,
        open val webViewWrapper: WebViewWrapper,
        open val sessionCookieProvider: SessionCookieProvider,
        open val paramsProvider: PlatformParamsProvider,
        private val isDomStorageEnabled: Boolean,
        var url: String?,
        protected val extraTlsChecker: TlsChecker,
        private val additionalUrlHandler: UrlHandler?) : AuthorizedWebViewPresenter, ObservableWebViewClient.Observer {

    abstract fun shouldAcceptThirdPartyCookies(): Boolean
    abstract fun shouldUseDomStorage(): Boolean

    abstract val defaultTitle: String

    override fun onStart() {}
    override fun onStop() {}
    override fun onCreate() {}
    override fun onDestroy() {}
    override fun onRestoreState(bundle: Bundle?) {
    }

    override fun onSaveState(bundle: Bundle) {}

    override fun onBackPressed() {
        // Back navigation stays inside the WebView history first. The screen closes only when
        // there is no page to go back to.
        if (!webViewWrapper.goBack())
            view.close()
    }

    override fun open() {
        val urlHandlers = createUrlHandlers().toMutableList()
        configureUrlHandlers(urlHandlers)
        val client = createClient(urlHandlers)
        // Registering as observer is what makes onPageFinished and onError here receive the
        // client's events.
        client.addObserver(this)

        // The client is attached and settings applied before loading, so the first request already
        // goes through the handlers and settings.
        webViewWrapper.attachClient(client)
        webViewWrapper.applySettings()
        if (isDomStorageEnabled) {
            webViewWrapper.enableDomStorage()
        }
        // Database storage depends only on shouldUseDomStorage(), while DOM storage depends only
        // on the constructor flag.
        if (shouldUseDomStorage())
            webViewWrapper.enableDatabaseStorage()
        webViewWrapper.setMixedContentMode(WebViewWrapper.MixedContentMode.NEVER_ALLOW)
        webViewWrapper.setAcceptThirdPartyCookies(shouldAcceptThirdPartyCookies())
        // Subclasses get the WebView's current user agent and may return an altered one.
        webViewWrapper.setUserAgent(customizeUserAgent(webViewWrapper.userAgent))

        val uri = Uri.parse(url)
        
        loadUrlWithAuth(appendExtraParams(uri).toString())
    }

    override fun onPageFinished(url: String) {
        val title = webViewWrapper.title
        // Falls back to defaultTitle when the WebView title is null or empty.
        view.setTitle(if (TextUtils.isEmpty(title)) defaultTitle else title)
    }

    override fun onError(url: String, errorCode: Int, errorDescription: String) {}

    open fun configureUrlHandlers(currentHandlers: MutableList<UrlHandler>) {

    }

    open fun customizeUserAgent(systemUA: String): String = systemUA

    open fun appendExtraParams(uri: Uri): Uri {
        val paramsBuilder = Uri.Builder()
        paramsProvider.applyPlatformParams(paramsBuilder)
        val paramsUri = paramsBuilder.build()
        // Platform parameters are built on an empty Uri.Builder and then merged into the query of
        // the target URI.
        return UriUtils.mergeQueryParameters(uri, paramsUri)
    }

    open fun createUrlHandlerFilter(): CustomizableUrlHandlerFilter = DefaultCustomizableUrlHandlerFilter()

    open fun createUrlHandlers(): List<UrlHandler> {
        return mutableListOf<UrlHandler>().apply {
            // The default list holds only the optional extra handler, or is empty if there is
            // none.
            additionalUrlHandler?.let(this::add)
        }
    }

    open fun createClient(urlHandlers: List<UrlHandler>): AuthorizedWebViewClient {
        return AuthorizedWebViewClient(urlHandlers, extraTlsChecker = extraTlsChecker)
    }

    open fun loadUrlWithAuth(url: String) {
        // Loads the URL only if session cookies are obtained. Otherwise the view shows an
        // authorization error and nothing loads.
        sessionCookieProvider.runWithSessionCookies({ webViewWrapper.loadUrl(url) }, { view.showAuthError() })
    }
}
