/*
 * The host activity must pass its activity results to onRequestResult; only the
 * GET_ATTACH_FROM_ANOTHER_APP code, which showFileChooser starts the picker with, reaches the
 * receiver.
 */
package ru.pelraro.ui.webview.attach

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebChromeClient
import ru.pelraro.ui.RequestCode

/**
 * Opens the system's file picker for a web page and hands the result to the attach receiver.
 */
class WebViewFileChooserDelegate(
    private val attachReceiver: WebViewAttachReceiver,
    @Suppress("UNUSED_PARAMETER") activity: Activity
) {

    fun showFileChooser(activity: Activity, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        return try {
            activity.startActivityForResult(fileChooserParams.createIntent(), RequestCode.GET_ATTACH_FROM_ANOTHER_APP.id())
            true
        } catch (e: ActivityNotFoundException) {
            // No app takes the intent: returning false lets WebChromeClientWithAttach clear the
            // pending request instead of answering it.
            false
        }
    }

    fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCode.GET_ATTACH_FROM_ANOTHER_APP) {
            // parseResult gives null for a cancelled choice, which answers the page with no files.
            attachReceiver.onFilesChosen(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        }
    }
}
