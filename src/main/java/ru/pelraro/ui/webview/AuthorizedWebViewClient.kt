package ru.pelraro.ui.webview

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import ru.pelraro.logic.tls.TlsManager

/**
 * The authorized web view's client: a url that one of the handlers takes (the first in order) is
 * handled instead of loaded; a certificate error goes on only for a certificate issued under one of
 * the roots the app ships.
 */
class AuthorizedWebViewClient(
    private val urlHandlers: List<UrlHandler>,
    private val tlsManager: TlsManager
) : ObservableWebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handle(request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handle(url)

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        if (tlsManager.isCertificateTrusted(error.certificate)) {
            handler.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }

    private fun handle(url: String): Boolean {
        val handler = urlHandlers.firstOrNull { it.matches(url) } ?: return false
        handler.handleUrl(url)
        return true
    }
}
