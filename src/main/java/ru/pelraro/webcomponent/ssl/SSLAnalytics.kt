package ru.pelraro.webcomponent.ssl

/**
 * What the certificates manager reports: the install dialog shown and the user's answers.
 */
interface SSLAnalytics {

    fun onInstallCertificateDialogShown()

    fun onInstallCertificateAction(action: String)
}
