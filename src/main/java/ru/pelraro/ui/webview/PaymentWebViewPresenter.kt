package ru.pelraro.ui.webview

import android.content.Context
import android.os.Message
import android.webkit.WebView
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.ui.webview.attach.WebChromeClientWithAttach

/**
 * The payment page of a plate: a page that opens a window of its own (a bank's confirmation, say)
 * gets it as a new web view screen.
 */
class PaymentWebViewPresenter(
    context: Context,
    webViewInteractor: WebViewInteractor,
    override val view: MultipleWebViewPresenter.View,
    login: String?,
    url: String,
    universalLinkManager: UniversalLinkManager
) : AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, login, url, universalLinkManager),
    MultipleWebViewPresenter {

    override fun createChromeClient(): WebChromeClientWithAttach =
        object : WebChromeClientWithAttach(getAttachReceiver(), view) {
            override fun onCreateWindow(
                webView: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                view.openNewWindow(MultipleWebViewPresenter.OpenNewWindowParams(isUserGesture, resultMsg))
                return true
            }
        }
}
