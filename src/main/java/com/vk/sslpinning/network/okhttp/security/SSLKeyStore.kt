package com.vk.sslpinning.network.okhttp.security

import android.content.Context
import java.security.KeyStore
import java.security.cert.CertificateFactory

/**
 * The certificates the app trusts besides the system's, read from its assets folder
 * [CERTIFICATES_DIR] (one certificate per file) into a key store protected by [password]. They apply
 * only to the default VK host ([isDefaultHost]); with another host the store stays empty. A
 * failure to read them is told to the [InitializationListener]s and leaves the store empty.
 */
class SSLKeyStore(
    private val context: Context,
    private val isDefaultHost: Boolean,
    private val password: CharArray?
) {

    /** Told when the certificates could not be read. */
    interface InitializationListener {
        fun onInitializationFailed(e: Throwable)
    }

    private val listeners = ArrayList<InitializationListener>()

    fun addInitializationListener(listener: InitializationListener) {
        listeners.add(listener)
    }

    /** The key store with the app's certificates (empty when there are none or they failed to load). */
    val keyStore: KeyStore by lazy {
        val store = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, password) }
        if (isDefaultHost) {
            try {
                val assets = context.assets
                val factory = CertificateFactory.getInstance("X.509")
                assets.list(CERTIFICATES_DIR).orEmpty().forEach { name ->
                    assets.open("$CERTIFICATES_DIR/$name").use { input ->
                        store.setCertificateEntry(name, factory.generateCertificate(input))
                    }
                }
            } catch (e: Exception) {
                listeners.forEach { it.onInitializationFailed(e) }
            }
        }
        store
    }

    companion object {
        const val CERTIFICATES_DIR = "ssl_certificates"
    }
}
