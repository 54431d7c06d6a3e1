/*
 * Wraps Uri.Builder so calls chain; host goes in as an already-encoded authority, so it may carry
 * a port such as host:8080.
 */
package ru.pelraro.network.processor

import android.net.Uri

/**
 * Chained builder of a request uri.
 */
class UriBuilder {
    private val builder = Uri.Builder()

    fun scheme(scheme: String): UriBuilder {
        builder.scheme(scheme)
        return this
    }

    fun host(host: String): UriBuilder {
        builder.encodedAuthority(host)
        return this
    }

    fun build(): Uri = builder.build()
}
