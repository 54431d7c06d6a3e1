package ru.pelraro.ui.webview

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.utils.safeutils.WebViewErrorAnalytics

/**
 * Sends the WebView update dialog's events as the app's analytics events: the positive button is
 * "update", the negative one "close", the neutral one "learn more".
 */
class WebViewErrorAnalyticsImpl(private val analytics: MailAppAnalytics) : WebViewErrorAnalytics {

    override fun webViewCreatingError() {
        analytics.webViewCreatingError()
    }

    override fun onToastShown() {
        analytics.webViewCreatingErrorToastShowed()
    }

    override fun onDialogShown() {
        analytics.webViewUpdateDialogShowed()
    }

    override fun onUpdateClicked() {
        analytics.webViewUpdateDialogPositiveButtonClicked()
    }

    override fun onCloseClicked() {
        analytics.webViewUpdateDialogNegativeButtonClicked()
    }

    override fun onLearnMoreClicked() {
        analytics.webViewUpdateDialogNeutralButtonClicked()
    }

    override fun onDialogCancelled() {
        analytics.webViewUpdateDialogCancelled()
    }
}
