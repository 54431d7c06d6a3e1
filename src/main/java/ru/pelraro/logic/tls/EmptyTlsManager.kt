package ru.pelraro.logic.tls

import android.net.http.SslCertificate
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * For platforms whose own store is enough: the HTTP client keeps its defaults and no certificate
 * is trusted beyond what the platform trusts.
 */
class EmptyTlsManager : TlsManager {

    override val trustManager: X509TrustManager? = null

    override val sslSocketFactory: SSLSocketFactory? = null

    override fun isCertificateTrusted(certificate: SslCertificate?): Boolean = false
}
