package ru.pelraro.ui.webview.attach

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter

/**
 * Lets a page of the in-app web view attach files: the request is kept by the receiver and the
 * screen opens its file chooser.
 */
open class WebChromeClientWithAttach(
    private val attachReceiver: WebViewAttachReceiver,
    private val fileChooserOpener: AuthorizedWebViewPresenter.CanOpenFileChooser
) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        attachReceiver.setCallback(filePathCallback)
        val opened = fileChooserOpener.onShowFileChooser(fileChooserParams)
        if (!opened) {
            // With false returned the web view takes the request back, so it must not be answered.
            attachReceiver.clear()
        }
        return opened
    }
}
