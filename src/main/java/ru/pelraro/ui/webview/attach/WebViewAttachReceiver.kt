package ru.pelraro.ui.webview.attach

import android.net.Uri
import android.webkit.ValueCallback

/**
 * Holds the web page's request for files while the file chooser is open, and answers it once:
 * with the chosen files, or with null when the choice was cancelled.
 */
class WebViewAttachReceiver {

    private var callback: ValueCallback<Array<Uri>>? = null

    /**
     * A request that is still open is cancelled first: the page waits for one answer per request.
     */
    fun setCallback(filePathCallback: ValueCallback<Array<Uri>>) {
        cancel()
        callback = filePathCallback
    }

    fun onFilesChosen(uris: Array<Uri>?) {
        val pending = callback
        callback = null
        pending?.onReceiveValue(uris)
    }

    fun cancel() = onFilesChosen(null)

    /**
     * Forgets the request without answering it, as the web view asks when the chooser did not open.
     */
    fun clear() {
        callback = null
    }
}
