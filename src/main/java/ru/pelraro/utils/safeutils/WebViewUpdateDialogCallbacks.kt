package ru.pelraro.utils.safeutils

/**
 * What the caller of the WebView update dialog is told about the user's choice.
 */
interface WebViewUpdateDialogCallbacks {
    fun onUpdateClicked()

    fun onCloseClicked()

    fun onLearnMoreClicked()

    fun onCancelled()
}
