/*
 * Base for form-encoded POST requests: subclasses supply the URL parts, the parameters and a JSON
 * body parser, and share request building and a response pipeline. handleResponse checks the HTTP
 * status, parses the JSON, branches on its status field and passes the matching JSON object to the
 * subclass parseBody.
 */
package ru.pelraro.credentialsexchanger.data.network

import java.net.URLEncoder
import java.util.Locale
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

abstract class BaseRequest {
    abstract val host: String
    abstract val baseUrl: String
    abstract val endpoint: String
    abstract fun parseBody(responseBody: JSONObject): Response
    abstract val params: HashMap<String, Any>

    /**
     * A non-2xx code or a missing body becomes Response.Fail without reading any JSON.
     */
    protected fun handleResponse(response: okhttp3.Response): Response {
        if (response.isSuccessful) {
            response.body?.let { responseBody -> return parseResponseBody(responseBody) }
                ?: return Response.Fail("Response body is null")
        } else {
            return Response.Fail("HTTP code not 200..299")
        }
    }

    private fun parseResponseBody(respBody: ResponseBody): Response {
        try {
            val responseJson = JSONObject(respBody.string())
            // Status is compared case-insensitively, so "OK", "ok" and "200" all succeed; a
            // missing status gives "" and falls to the unknown branch.
            return when (responseJson.optString("status", "").lowercase(Locale.getDefault())) {
                "200",
                "ok" -> handleOkStatus(responseJson)
                "fail" -> handleFailStatus(responseJson)
                else -> Response.Fail("Unknown request status")
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
            return Response.Fail(ex.toString())
        }
    }

    private fun handleFailStatus(jsonObj: JSONObject): Response {
        val errorCode = jsonObj.optString("code", "")
        if (errorCode.isNotBlank()) {
            return when {
                // A code such as "nosocial_account" is not treated as failure: the whole top-level
                // JSON, not a body object, goes to parseBody.
                errorCode.contains("nosocial") -> parseBody(jsonObj)
                else -> Response.Fail("Fail request status. Code = $errorCode")
            }
        } else {
            return Response.Fail("Fail request status")
        }
    }

    private fun handleOkStatus(jsonObj: JSONObject): Response {
        // A missing or non-object body field yields Fail instead of calling parseBody.
        jsonObj.optJSONObject("body")?.let { body -> return parseBody(body) }
            ?: return Response.Fail("Response body not found")
    }

    protected fun buildRequest(): Request {
        val url = "${host}://${baseUrl}/${endpoint}"
        val headers = Headers.Builder().add("X-Mobile-App", "MOBILE_APP_ID_PLACEHOLDER").build()
        // Keys are appended as they are; only values pass through URLEncoder.
        val bodyStr = StringBuilder().apply {
            // Values are appended URL-encoded with a trailing "&"; order follows HashMap iteration,
            // e.g. "a=1&b=2&".
            params.forEach { p -> append("${p.key}=${URLEncoder.encode(p.value.toString(), "UTF-8")}&") }
        }.toString()
        val body = bodyStr.toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType())
        return Request.Builder()
            .url(url)
            .post(body)
            .headers(headers)
            .build()
    }
}
