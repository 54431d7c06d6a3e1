package ru.pelraro.ui.webview

import android.content.Context
import android.webkit.WebView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory

/**
 * Opens the payment page given in the "extra_url" extra, signed in with the current account. A
 * window the page opens is handed over through the message container to a new web view screen.
 */
@AndroidEntryPoint
class PaymentActivity : Hilt_PaymentActivity<PaymentWebViewPresenter, WebViewInteractor>() {

    @Inject
    lateinit var cookieKitFactory: CookieKitFactory

    @Inject
    lateinit var messageContainer: MessageContainer

    override fun createInteractor(webView: WebView): WebViewInteractor =
        WebViewInteractorImpl(webView, cookieKitFactory)

    override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        login: String?
    ): PaymentWebViewPresenter =
        PaymentWebViewPresenter(context, webViewInteractor, this, login, urlExtra, universalLinkManager)

    /**
     * The new screen takes the window's transport from the container, so it is put there first.
     */
    override fun openNewWindow(params: MultipleWebViewPresenter.OpenNewWindowParams) {
        messageContainer.message = params.message
        super.openNewWindow(params)
    }
}
