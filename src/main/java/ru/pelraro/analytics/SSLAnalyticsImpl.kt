package ru.pelraro.analytics

import ru.pelraro.webcomponent.ssl.SSLAnalytics

/**
 * Forwards the certificates manager's events to the app's analytics.
 */
class SSLAnalyticsImpl(private val analytics: MailAppAnalytics) : SSLAnalytics {

    override fun onInstallCertificateDialogShown() {
        analytics.onInstallCertificateDialogShown()
    }

    override fun onInstallCertificateAction(action: String) {
        analytics.onInstallCertificateAction(action)
    }
}
