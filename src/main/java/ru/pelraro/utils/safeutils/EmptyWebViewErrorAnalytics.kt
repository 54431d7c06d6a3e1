package ru.pelraro.utils.safeutils

/**
 * Reports nothing: for the update dialog shown while the app is still starting, before analytics
 * is set up.
 */
class EmptyWebViewErrorAnalytics : WebViewErrorAnalytics {
    override fun webViewCreatingError() = Unit

    override fun onToastShown() = Unit

    override fun onDialogShown() = Unit

    override fun onUpdateClicked() = Unit

    override fun onCloseClicked() = Unit

    override fun onLearnMoreClicked() = Unit

    override fun onDialogCancelled() = Unit
}
