/*
 * Checks how the search API reports failed requests. An OkHttp interceptor answers every call with
 * a prepared error response, and an analytics callback records each event. A 401 whose JSON error
 * code is token_convert_failed is expected to throw InvalidTokenException, after a sent event and
 * an error event typed auth that is named after the mail request. A 502 with an HTML body is
 * expected to throw IllegalStateException and report the HTTP code as the error type.
 */
package ru.pelraro.search.metasearch.data.api

import android.app.Application
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.metasearch.util.analytics.AnalyticsNetworkEventName
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.exception.InvalidTokenException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchApiTest {

    @Test
    fun refusedTokenThrowsInvalidTokenAndReportsAuthError() {
        // The interceptor returns without calling proceed, which ends the chain, so no connection
        // is opened.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(401)
                .message("Unauthorized")
                .body("""{"error":{"code":"token_convert_failed"}}""".toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
        // Event name and parameters, kept in the order they were emitted.
        val events = mutableListOf<Pair<String, Map<String, String>>>()
        val callback = object : AnalyticsCallback {
            override fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>) {
                events.add(analyticsEvent to params)
            }
        }
        val api = SearchApi(client, SearchAnalyticsHandler(listOf(callback), true))

        try {
            api.get("https://search.example/mail", AnalyticsNetworkEventName.MAIL)
            // Reached only if get returns normally; fail throws an AssertionError, which the catch
            // below does not take, so the test fails.
            fail("a refused token must throw")
        } catch (e: InvalidTokenException) {
            // One event before the request with status sent, then one after it with status error.
            assertEquals(listOf("sent", "error"), events.map { it.second["status"] })
            assertEquals("auth", events.last().second["error_type"])
            // The event name is derived from the MAIL event kind passed to get.
            assertEquals("metasearch_http_request_search_mail", events.last().first)
        }
    }

    @Test
    fun errorPageThatIsNotJsonReportsTheHttpCode() {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(502).message("Bad Gateway")
                .body("<html>Bad Gateway</html>".toResponseBody("text/html".toMediaType())).build()
        }.build()
        val events = mutableListOf<Map<String, String>>()
        val callback = object : AnalyticsCallback {
            override fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>) {
                events.add(params)
            }
        }
        val api = SearchApi(client, SearchAnalyticsHandler(listOf(callback), true))

        try {
            api.get("https://search.example/mail", AnalyticsNetworkEventName.MAIL)
            fail("a failed request must throw")
        } catch (e: IllegalStateException) {
            // With no JSON to read an error code from, the error type is expected to be the status
            // code as text.
            assertEquals("502", events.last()["error_type"])
        }
    }
}
