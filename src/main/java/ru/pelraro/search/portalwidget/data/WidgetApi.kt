/*
 * Builds each informer address from the provider's scheme and host plus a fixed path, runs the
 * call with OkHttp on the caller's thread, and returns the answer's body text. A non-success
 * status or a missing body becomes an IOException.
 */
package ru.pelraro.search.portalwidget.data

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads the widget's informers (currency rates, weather) from the portal widget server as raw
 * JSON text; a failed or empty answer throws IOException.
 */
class WidgetApi(
    private val client: OkHttpClient,
    private val urlProvider: UrlProvider
) {

    interface UrlProvider {
        val scheme: String
        val host: String
    }

    fun fetchCurrencies(): String = get(CURRENCY_PATH)

    fun fetchWeather(): String = get(WEATHER_PATH)

    private fun get(path: String): String {
        val url = HttpUrl.Builder()
            .scheme(urlProvider.scheme)
            .host(urlProvider.host)
            .addPathSegments(path)
            .build()
        // execute() blocks until the answer arrives, so callers must stay off the main thread; use
        // closes the response on every path, the throws included.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Widget request $path failed with ${response.code}")
            }
            // A present but empty body returns an empty string, not an error.
            return response.body?.string() ?: throw IOException("Widget request $path has no body")
        }
    }

    companion object {
        private const val CURRENCY_PATH = "informers/currency"
        private const val WEATHER_PATH = "informers/weather"
    }
}
