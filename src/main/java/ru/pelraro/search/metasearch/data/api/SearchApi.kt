/*
 * Runs blocking HTTP GET and POST calls through OkHttp, wrapped by Firebase Performance's execute,
 * and returns the response body as a string. Both calls pass through parseResponse. On success it
 * logs an analytics Success event and returns the body. On failure it lets handleErrorResponse
 * turn a JSON "error" object into an exception; if that returns, it logs an error event with the
 * HTTP code and throws IllegalStateException. Only get logs a Sent event, and post passes a null
 * event name to the analytics handler.
 */
package ru.pelraro.search.metasearch.data.api

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.search.metasearch.util.analytics.AnalyticsNetworkEvent
import ru.pelraro.search.metasearch.util.analytics.AnalyticsNetworkEventName
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.exception.InvalidTokenException

internal class SearchApi(
    private val client: OkHttpClient,
    private val analyticsHandler: SearchAnalyticsHandler
) {

    fun get(url: String, analyticsNetworkEventName: AnalyticsNetworkEventName): String {
        analyticsHandler.logNetworkEvent(analyticsNetworkEventName, AnalyticsNetworkEvent.Sent)
        val request = Request.Builder().url(url).build()
        // use closes the response once parsing finishes, and also when parsing throws.
        return FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->
            parseResponse(response, analyticsNetworkEventName)
        }
    }

    fun post(url: String, requestBody: RequestBody): String {
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()
        return FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->
            parseResponse(response, null)
        }
    }

    @Throws(IOException::class)
    private fun parseResponse(
        response: Response,
        analyticsNetworkEventName: AnalyticsNetworkEventName?
    ): String {
        if (response.isSuccessful) {
            analyticsHandler.logNetworkEvent(analyticsNetworkEventName, AnalyticsNetworkEvent.Success)
            // A missing body throws IllegalStateException even though Success has already been
            // logged.
            return response.body?.string() ?: error("Response body is null")
        } else {
            // The error body is read once here; handleErrorResponse either throws or returns, and
            // it returns when the body has no JSON "error" object.
            response.body?.string()?.let { string ->
                handleErrorResponse(string, analyticsNetworkEventName, response.code)
            }
            analyticsHandler.logNetworkEvent(
                analyticsNetworkEventName,
                AnalyticsNetworkEvent.Error(errorType = response.code.toString())
            )
            // Reached when the error body is null, is not JSON, or has no "error" object; for
            // example, a 503 is logged with the error type "503".
            error("Request is not successful")
        }
    }

    private fun handleErrorResponse(
        body: String,
        analyticsNetworkEventName: AnalyticsNetworkEventName?,
        responseCode: Int
    ) {
        // An error body that is not valid JSON is treated as having no "error" object, so the
        // later analytics logging still happens.
        val jsonObject = try { JSONObject(body).optJSONObject("error") } catch (e: JSONException) { null }
        if (jsonObject != null) {
            // The token-conversion code is logged as an "auth" error and throws
            // InvalidTokenException. Any other error code logs the HTTP status, such as "500", and
            // throws an IOException that carries the error JSON.
            if (jsonObject.optString("code") == "token_convert_failed") {
                analyticsHandler.logNetworkEvent(
                    analyticsNetworkEventName,
                    AnalyticsNetworkEvent.Error(errorType = "auth")
                )
                throw InvalidTokenException(jsonObject.toString())
            }
            analyticsHandler.logNetworkEvent(
                analyticsNetworkEventName,
                AnalyticsNetworkEvent.Error(errorType = responseCode.toString())
            )
            throw IOException(jsonObject.toString())
        }
    }

}
