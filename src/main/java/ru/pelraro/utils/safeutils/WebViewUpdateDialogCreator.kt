package ru.pelraro.utils.safeutils

import android.content.Context

/**
 * Offers the user an update of the system WebView when the app cannot create one.
 */
interface WebViewUpdateDialogCreator {
    fun showDialog(context: Context?)

    fun showDialogWithCallbacks(context: Context?, dialogCallbacks: WebViewUpdateDialogCallbacks?)

    fun show(context: Context?) = showDialog(context)
}
