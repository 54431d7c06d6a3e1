package ru.pelraro.logic.tls

import android.content.Context
import android.net.http.SslCertificate
import android.os.Build
import java.io.ByteArrayInputStream
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Trusts the system's roots and the root certificates read from the given raw resources.
 */
@LogConfig(logLevel = Level.D, logTag = "TlsManagerImpl")
class TlsManagerImpl(context: Context, certificateResIds: List<Int>) : TlsManager {

    private val roots: List<X509Certificate> = loadCertificates(context, certificateResIds)

    private val shippedTrustManager: X509TrustManager = createTrustManager(createKeyStore(roots))

    private val systemTrustManager: X509TrustManager = createTrustManager(null)

    override val trustManager: X509TrustManager = CompositeTrustManager(systemTrustManager, shippedTrustManager)

    override val sslSocketFactory: SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory

    override fun isCertificateTrusted(certificate: SslCertificate?): Boolean {
        val x509 = certificate?.let { toX509(it) } ?: return false
        return roots.any { root -> isIssuedBy(x509, root) }
    }

    private fun isIssuedBy(certificate: X509Certificate, root: X509Certificate): Boolean =
        try {
            certificate.verify(root.publicKey)
            true
        } catch (e: GeneralSecurityException) {
            false
        }

    private fun toX509(certificate: SslCertificate): X509Certificate? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return certificate.x509Certificate
        }
        val bytes = SslCertificate.saveState(certificate).getByteArray(KEY_X509_CERTIFICATE) ?: return null
        return try {
            CertificateFactory.getInstance("X.509")
                .generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
        } catch (e: CertificateException) {
            log.e("Unable to read the web view's certificate", e)
            null
        }
    }

    /**
     * Trusts a chain that either of the two trusts.
     */
    private class CompositeTrustManager(
        private val primary: X509TrustManager,
        private val secondary: X509TrustManager
    ) : X509TrustManager {

        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
            primary.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            try {
                primary.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                secondary.checkServerTrusted(chain, authType)
            }
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> =
            primary.acceptedIssuers + secondary.acceptedIssuers
    }

    companion object {
        private val log = Log.getLog(TlsManagerImpl::class.java)

        private const val KEY_X509_CERTIFICATE = "x509-certificate"

        private fun loadCertificates(context: Context, resIds: List<Int>): List<X509Certificate> {
            val factory = CertificateFactory.getInstance("X.509")
            return resIds.map { resId ->
                context.resources.openRawResource(resId).use { factory.generateCertificate(it) as X509Certificate }
            }
        }

        private fun createKeyStore(certificates: List<X509Certificate>): KeyStore =
            KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                load(null, null)
                certificates.forEachIndexed { index, certificate -> setCertificateEntry("shipped_$index", certificate) }
            }

        /**
         * The platform's default trust manager over the given store, or over the system's with null.
         */
        private fun createTrustManager(keyStore: KeyStore?): X509TrustManager {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(keyStore)
            return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }
    }
}
