package ru.pelraro.utils.safeutils

/**
 * Analytics of the WebView update dialog and of the WebView creation error behind it.
 */
interface WebViewErrorAnalytics {
    fun webViewCreatingError()

    fun onToastShown()

    fun onDialogShown()

    fun onUpdateClicked()

    fun onCloseClicked()

    fun onLearnMoreClicked()

    fun onDialogCancelled()
}
