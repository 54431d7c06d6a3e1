package ru.pelraro.logic.tls

import android.net.http.SslCertificate
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Trust in the root certificates the app ships, for platforms whose own store lacks them: the
 * HTTP client trusts them besides the system's, and a web view may go on past a certificate
 * that one of them signed.
 */
interface TlsManager {

    /**
     * The trust manager the HTTP client uses; null when the platform's default one is enough.
     */
    val trustManager: X509TrustManager?

    /**
     * The socket factory that goes with [trustManager]; null with it.
     */
    val sslSocketFactory: SSLSocketFactory?

    /**
     * Whether a certificate that the platform did not trust was issued under one of the shipped
     * roots.
     */
    fun isCertificateTrusted(certificate: SslCertificate?): Boolean

    companion object {
        @JvmStatic
        fun configure(builder: OkHttpClient.Builder, tlsManager: TlsManager): OkHttpClient.Builder {
            val trustManager = tlsManager.trustManager
            val socketFactory = tlsManager.sslSocketFactory
            if (trustManager != null && socketFactory != null) {
                builder.sslSocketFactory(socketFactory, trustManager)
            }
            return builder
        }
    }
}
