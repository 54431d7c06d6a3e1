/*
 * Sets up TLS and SSL certificate handling at startup. A TLS manager is registered, built from the
 * bundled root certificates only on platforms without modern TLS support and empty otherwise. An
 * empty SSL certificates manager is also registered, along with a configuration listener holding
 * the certificate list. registerSslCertificates reads the loaded configuration and registers a
 * factory-built manager in place of the empty one only when its conditions hold.
 */
package ru.pelraro.setup

import com.my.mail.R

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.SSLAnalyticsImpl
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.tls.EmptySSLCertificatesManager
import ru.pelraro.logic.tls.EmptyTlsManager
import ru.pelraro.logic.tls.TlsManager
import ru.pelraro.logic.tls.TlsManagerImpl
import ru.pelraro.ui.RequestCode
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SdkUtils
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager.Certificate
import ru.pelraro.webcomponent.ssl.SSLCertificatesManagerFactory

class SetUpSSL : SetUp {

    override fun setUp(app: MailApplication) {
        // The same two-entry list feeds both the TLS manager (as resource ids) and, later, the
        // certificates manager (with names).
        val certs = listOf(
            Certificate(R.raw.vkroot, "VK Root"),
            Certificate(R.raw.rootca_ssl_rsa2022, "Root RSA")
        )

        val tlsManager =
            if (!SdkUtils.hasModernTlsSupport()) {
                // Only the raw resource ids reach the TLS manager; the display names are used by
                // the certificates manager alone.
                TlsManagerImpl(app, certs.map { it.resId() })
            } else {
                EmptyTlsManager()
            }
        Locator.from(app).register(TlsManager::class.java, tlsManager)
        // Registering the empty manager means the lookup has a value before any
        // configuration-dependent manager exists.
        Locator.from(app).register(
            SSLCertificatesManager::class.java,
            EmptySSLCertificatesManager()
        )

        // The real certificates manager replaces the empty one once the actual configuration is loaded
        InitConfigurationRepoManager
            .getInstance(app)
            .addListener(SslConfigListener(app, certs))
    }

    companion object {
        @JvmStatic
        fun installCertificatesOnConfigLoaded(
            application: MailApplication,
            certificates: List<Certificate>
        ) {
            registerSslCertificates(application, certificates)
        }

        private fun registerSslCertificates(
            app: MailApplication,
            certificates: List<Certificate>
        ) {
            val config = ConfigurationRepository.from(app).configuration
            // Both conditions are required. For example, with app lock enabled but certificate
            // install unavailable, this is false and the empty manager stays registered.
            val isSslManagerNeeded = config.isAppLockEnabled && !SdkUtils.isCertificateInstallUnavailable()
            if (isSslManagerNeeded) {
                // The manager is created with the INSTALL_SSL_CERTIFICATES request code id and SSL
                // analytics built from the app's analytics.
                val manager = SSLCertificatesManagerFactory.create(certificates, RequestCode.INSTALL_SSL_CERTIFICATES.id(), SSLAnalyticsImpl(MailAppDependencies.analytics(app)))
                Locator.from(app).register(SSLCertificatesManager::class.java, manager)
            }
        }
    }
}
