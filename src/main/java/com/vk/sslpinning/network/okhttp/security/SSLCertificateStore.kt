package com.vk.sslpinning.network.okhttp.security

import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The trust managers of the app's own certificates ([keyStore]); none when pinning is off
 * ([isPinningEnabled] false) or the store holds no certificate.
 */
class SSLCertificateStore(
    private val keyStore: SSLKeyStore,
    private val isPinningEnabled: Boolean
) {

    fun trustManagers(): List<X509TrustManager> {
        if (!isPinningEnabled) return emptyList()
        val store = keyStore.keyStore
        if (store.size() == 0) return emptyList()
        return trustManagersOf(store)
    }

    companion object {
        /** The X.509 trust managers of [store]; null takes the system's trusted certificates. */
        fun trustManagersOf(store: KeyStore?): List<X509TrustManager> =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(store) }
                .trustManagers
                .filterIsInstance<X509TrustManager>()
    }
}
