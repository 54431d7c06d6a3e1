/*
 * Builds a TLS context whose only trust manager is the given one, and gives the client its socket
 * factory together with that same manager.
 */
package com.vk.sslpinning.network.okhttp.utils

import okhttp3.OkHttpClient
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/** The client's TLS connections check servers with [trustManager]. */
fun OkHttpClient.Builder.addSslSocketFactory(trustManager: X509TrustManager): OkHttpClient.Builder {
    val context = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
    return sslSocketFactory(context.socketFactory, trustManager)
}
