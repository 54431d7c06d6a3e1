package ru.pelraro.webcomponent.ssl

object SSLCertificatesManagerFactory {

    /**
     * A manager offering [certificates]; each certificate's install screen is started with
     * [installRequestCode], whose results come back through handleInstallResult.
     */
    @JvmStatic
    fun create(
        certificates: List<SSLCertificatesManager.Certificate>,
        installRequestCode: Int,
        analytics: SSLAnalytics
    ): SSLCertificatesManager = SSLCertificatesManagerImpl(certificates, installRequestCode, analytics)
}
