package ru.pelraro.webcomponent.client

import android.webkit.WebResourceRequest
import android.webkit.WebView
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.utils.TlsChecker

/**
 * The authorized web screens' client: a url that one of the handlers matches (the first in order)
 * is handled instead of loaded. The host's extra TLS checker is kept for the connections it checks;
 * certificate errors get the web view's default handling.
 */
open class AuthorizedWebViewClient(
    private val urlHandlers: List<UrlHandler>,
    protected val extraTlsChecker: TlsChecker
) : ObservableWebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handle(request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handle(url)

    private fun handle(url: String): Boolean {
        val handler = urlHandlers.firstOrNull { it.matches(url) } ?: return false
        handler.handle(url)
        return true
    }
}
