package ru.pelraro.search.portalwidget.util

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a widget request again, up to [MAX_RETRIES] more times, while it fails to connect or the
 * server answers with a server error; the last answer or failure is passed on.
 */
internal class RetryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                val response = chain.proceed(chain.request())
                if (response.code < 500 || attempt >= MAX_RETRIES) {
                    return response
                }
                response.close()
            } catch (e: IOException) {
                if (attempt >= MAX_RETRIES) {
                    throw e
                }
            }
            attempt++
        }
    }

    private companion object {
        private const val MAX_RETRIES = 2
    }
}
