package ru.pelraro.setup

import okhttp3.OkHttpClient

/**
 * Does nothing, so callers can invoke it unconditionally without extra interceptors being added.
 */
object DebugInterceptor {

    // Leaves the builder unchanged.
    fun configureClient(builder: OkHttpClient.Builder) = Unit

}
