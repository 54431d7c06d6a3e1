/*
 * Presenter for a web view opened as a new window: instead of loading a URL itself, it takes the
 * pending window-creation Message from the shared MessageContainer, hands its WebViewTransport to
 * the interactor and delivers the message. A missing message or transport closes the screen, a
 * runtime failure falls back to the view's deeplink handling, and a page calling window.close()
 * also closes it.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.os.Message
import android.webkit.WebView
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.ui.webview.attach.WebChromeClientWithAttach
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MessageAuthorizedWebViewPresenterImpl")
class MessageAuthorizedWebViewPresenterImpl(
    context: Context,
    webViewInteractor: WebViewInteractor,
    view: AuthorizedWebViewPresenter.View,
    login: String?,
    universalLinkManager: UniversalLinkManager,
    changeAccount: Boolean,
    private val messageContainer: MessageContainer
) : AuthorizedWebViewPresenterImpl(
    context, webViewInteractor, view, login, "messageUrl", universalLinkManager, changeAccount
) {
    private fun sendTransportMessage() {
        val message: Message? = messageContainer.message
        if (message == null) {
            LOG.w("Message is NULL in the container")
            onClose()
            return
        }
        // For window creation the platform puts a WebView.WebViewTransport in the message's obj;
        // anything else is rejected.
        val transport = message.obj as? WebView.WebViewTransport
        if (transport == null) {
            LOG.w("Transport appeared to be NULL or not WebViewTransport")
            onClose()
            return
        }

        // Attached before sending, because the platform reads the transport's WebView when the
        // message arrives.
        interactor.attachTransport(transport)
        message.sendToTarget()
        LOG.i("Message is sent to target")
    }

    override fun createChromeClient(): WebChromeClientWithAttach = CustomWebChromeClient()
    override fun loadUrlWithCookie() {
        try {
            sendTransportMessage()
        } catch (e: RuntimeException) {
            LOG.e("Web view init error on load url with cookie", e)
            view.openDeeplinkAndFinish()
        }
    }

    private inner class CustomWebChromeClient : WebChromeClientWithAttach(attachReceiver, view) {
        // Triggered when the page calls window.close()
        override fun onCloseWindow(window: WebView?) {
            LOG.i("Web chrome client called onCloseWindow")
            onClose()
        }
    }

    companion object {
        private val LOG = Log.getLog(MessageAuthorizedWebViewPresenterImpl::class.java)
    }
}
