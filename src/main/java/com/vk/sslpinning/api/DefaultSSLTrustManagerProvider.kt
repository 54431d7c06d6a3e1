package com.vk.sslpinning.api

import com.vk.sslpinning.network.okhttp.security.SSLCertificateStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * The trust manager the API's HTTP client checks servers with: a server is trusted when the
 * system's certificates ([withSystemCertificates]) or the app's own ([SSLCertificateStore]) trust
 * it. Before [init] only the system's certificates count.
 */
class DefaultSSLTrustManagerProvider {

    @Volatile
    private var managers: List<X509TrustManager> = SSLCertificateStore.trustManagersOf(null)

    fun init(store: SSLCertificateStore, withSystemCertificates: Boolean) {
        managers = (if (withSystemCertificates) SSLCertificateStore.trustManagersOf(null) else emptyList()) +
            store.trustManagers()
    }

    fun provideManager(): X509TrustManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
            check { it.checkClientTrusted(chain, authType) }
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            check { it.checkServerTrusted(chain, authType) }
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> =
            managers.flatMap { it.acceptedIssuers.toList() }.toTypedArray()
    }

    /** Passes when one manager accepts; otherwise throws the last refusal. */
    private fun check(block: (X509TrustManager) -> Unit) {
        var refusal: CertificateException? = null
        for (manager in managers) {
            try {
                block(manager)
                return
            } catch (e: CertificateException) {
                refusal = e
            }
        }
        throw refusal ?: CertificateException("No trust manager")
    }
}
