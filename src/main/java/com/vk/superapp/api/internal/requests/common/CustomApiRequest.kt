/*
 * Builds and sends one HTTP request to a caller-given URL, with an optional API method name joined
 * onto the URL as a path segment, and turns the reply into a raw OkHttp Response or a JSONObject.
 * The Builder gathers the URL, method, params, headers, body and client, and build() copies them
 * into a request whose fields never change. prepareRequest converts those fields into an OkHttp
 * Request: GET and HEAD put parameters in the query string, while other methods send either the
 * raw Form bytes or a form-encoded body. toResponse and toUiObservable both call prepareRequest
 * and run the call through the Firebase performance wrapper; only the observable path reads the
 * body and throws API errors it finds there.
 */
package com.vk.superapp.api.internal.requests.common

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.VKErrorUtils
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.core.extensions.fromCallableSafe
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.Locale
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class CustomApiRequest private constructor(
    private val name: String,
    private val url: String,
    private val method: RequestMethod,
    private val params: Map<String, String>?,
    private val encodedParams: Map<String, String>?,
    private val headers: Map<String, String>?,
    private val body: Form?,
    client: OkHttpClient?
) {
    enum class RequestMethod {
        GET, HEAD, POST, PUT, DELETE, CONNECT, OPTIONS, TRACE;

        companion object {
            /**
             * Case is ignored, and Locale.ROOT keeps uppercasing the same on every device locale;
             * a name outside the enum, such as "patch", makes valueOf throw, which is logged and
             * yields GET.
             */
            fun from(name: String): RequestMethod = try {
                valueOf(name.uppercase(Locale.ROOT))
            } catch (e: Exception) {
                WebLogger.e(e)
                GET
            }
        }
    }

    data class Form(
        var type: String,
        val content: ByteArray
    ) {
        /**
         * Hand-written because a data class compares ByteArray fields by reference; here two Forms
         * are equal when their type and bytes match, and hashCode uses the same two values so it
         * stays consistent with equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Form
            if (type != other.type) return false
            if (!content.contentEquals(other.content)) return false
            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + content.contentHashCode()
            return result
        }
    }

    /**
     * The private constructor means instances come only from fromUrl; method defaults to POST and
     * name to empty, so the URL is used unchanged unless withMethodName is called.
     */
    class Builder private constructor() {
        var client: OkHttpClient? = null
            private set
        var name: String = ""
            private set
        var url: String = ""
            private set
        var method: RequestMethod = RequestMethod.POST
            private set

        var params: Map<String, String>? = null
            private set

        var encodedParams: Map<String, String>? = null
            private set

        var headers: Map<String, String>? = null
            private set

        var body: Form? = null
            private set

        fun build() = CustomApiRequest(name, url, method, params, encodedParams, headers, body, client)

        fun withBody(body: Form) = apply { this.body = body }

        fun withClient(client: OkHttpClient?) = apply { this.client = client }

        fun withEncodedParams(encodedParams: Map<String, String>?) = apply { this.encodedParams = encodedParams }

        fun withHeaders(headers: Map<String, String>?) = apply { this.headers = headers }

        fun withMethod(method: RequestMethod) = apply { this.method = method }

        fun withMethodName(name: String) = apply { this.name = name }

        fun withParams(params: Map<String, String>?) = apply { this.params = params }

        companion object {
            fun fromUrl(url: String) = Builder().apply { this.url = url }
        }
    }

    private val apiConfig = SuperappApiCore.apiConfig

    /**
     * A client given to the Builder is used as is; otherwise the one from the configured provider
     * is used.
     */
    private val client = client ?: apiConfig.okHttpProvider.getClient()

    /**
     * A present JSON error object is parsed by VKErrorUtils under the method name; without one, a
     * generic IO error built from the app context is returned.
     */
    private fun buildApiError(name: String, responseObject: JSONObject?): VKApiException = responseObject?.let {
        VKErrorUtils.parseSimpleError(it, name)
    } ?: WebApiRequest.createIOError(apiConfig.context, name)

    private fun joinUrl(base: String, path: String): String {
        val bEnds = base.endsWith("/")
        val pStarts = path.startsWith("/")
        return if (bEnds && pStarts) base + path.substring(1) // If both are there delete one
        else if (!bEnds && !pStarts) "$base/$path" // If neither is there add one
        else base + path // Normal
    }

    /**
     * Runs on the calling thread and reads the whole body, treating a missing body as empty text;
     * a body holding "response", or neither "error" nor "execute_errors", comes back unchanged.
     */
    private fun executeRequest(request: Request): String {
        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
        val responseText = response.body?.string().orEmpty()
        // Parse failures are ignored, but a parsed API error is thrown
        runCatching { parseError(name, responseText) }.getOrNull()?.let { throw it }

        return responseText
    }

    fun prepareRequest(): Request {
        val builder = Request.Builder()
        headers?.forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        when (method) {
            RequestMethod.GET, RequestMethod.HEAD -> {
                val httpUrl = if (name.isEmpty()) {
                    // Parse without method name
                    url
                } else {
                    // Join method name
                    joinUrl(url, name)
                }
                val builderUrl = httpUrl.toHttpUrl().newBuilder()
                // These defaults are set before the caller's params, and setQueryParameter
                // replaces any earlier value, so a "v" or "lang" in params overrides the default
                // here.
                if (name.isNotBlank()) { // Default parameters are added only with a method name
                    builderUrl.setQueryParameter("v", apiConfig.version)
                    builderUrl.setQueryParameter("lang", apiConfig.lang)
                    builderUrl.setQueryParameter("https", "1")
                    builderUrl.setQueryParameter("device_id", apiConfig.deviceId.value)
                }
                params?.forEach { (key, value) ->
                    if ("method" != key || name.isBlank()) { // Skip parameter 'method' when a method name is set
                        builderUrl.setQueryParameter(key, value)
                    }
                }
                encodedParams?.forEach { (key, value) ->
                    if ("method" != key || name.isBlank()) { // Skip parameter 'method' when a method name is set
                        builderUrl.setEncodedQueryParameter(key, value)
                    }
                }
                // GET and HEAD take no request body, so null is passed.
                builder.url(builderUrl.build()).method(method.name, null)
            }

            else -> {
                val httpUrl = if (name.isNotEmpty()) {
                    // Join method name
                    joinUrl(url, name)
                } else {
                    // Parse without method name
                    url
                }
                // When a Form body is set, params, encodedParams and the default parameters are
                // all left out of the request.
                val requestBody = this.body?.let {
                    val type = it.type.toMediaType()
                    it.content.toRequestBody(type)
                } ?: run {
                    val newBody = FormBody.Builder()
                    // Unlike the GET path, defaults are added even with no method name, and each
                    // is skipped when the caller already supplies that key in either map.
                    if (!hasParam("v")) newBody.add("v", apiConfig.version)
                    if (!hasParam("lang")) newBody.add("lang", apiConfig.lang)
                    if (!hasParam("https")) newBody.add("https", "1")
                    if (!hasParam("device_id")) newBody.add("device_id", apiConfig.deviceId.value)

                    params?.forEach { (key, value) ->
                        if ("method" != key || name.isBlank()) { // Skip parameter 'method' when a method name is set
                            newBody.add(key, value)
                        }
                    }
                    encodedParams?.forEach { (key, value) ->
                        if ("method" != key || name.isBlank()) { // Skip parameter 'method' when a method name is set
                            newBody.addEncoded(key, value)
                        }
                    }
                    newBody.build()
                }
                builder.method(method.name, requestBody)
                // The length comes from the built body, so the header matches the bytes sent.
                builder.header("Content-Length", requestBody.contentLength().toString())
                builder.url(httpUrl)
            }
        }
        return builder.build()
    }

    /**
     * Blocking call on the caller's thread that hands back the raw Response without checking its
     * body for API errors; the return inside runCatching leaves the function on success. An
     * IOException is logged and swapped for the IO error built from the app context, and other
     * failures are rethrown unchanged.
     */
    fun toResponse(): Response {
        kotlin.runCatching {
            return FirebasePerfOkHttpClient.execute(client.newCall(prepareRequest()))
        }.getOrElse { e ->
            when (e) {
                is VKApiExecutionException -> {
                    WebLogger.e(e)
                    throw e
                }
                is IOException -> {
                    WebLogger.e(e)
                    throw buildIoError(name)
                }
                else -> throw e
            }
        }
    }

    fun toUiObservable(): Observable<JSONObject> {
        // The request is built and run on the Schedulers.io() thread; results and errors arrive on
        // the main thread.
        return fromCallableSafe {
            val request = prepareRequest()
            runCatching {
                // The inner block turns network IOExceptions into the context-based IO error, and
                // API errors found by executeRequest pass on as thrown; a body that is not JSON
                // makes JSONObject throw a JSONException, which is not an IOException and so
                // reaches subscribers unchanged.
                JSONObject(
                    runCatching { executeRequest(request) }
                        .getOrElse { e ->
                            when (e) {
                                is VKApiExecutionException -> {
                                    WebLogger.e(e)
                                    throw e
                                }
                                is IOException -> {
                                    WebLogger.e(e)
                                    throw buildIoError(name)
                                }
                                else -> throw e
                            }
                        }
                )
            }.getOrElse { e ->
                if (e is IOException) {
                    WebLogger.e(e)
                    throw buildIoError(name)
                }
                throw e
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * True when the key maps to a non-null value in either params or encodedParams.
     */
    private fun hasParam(paramName: String): Boolean {
        return (params != null && params[paramName] != null) || (encodedParams != null && encodedParams[paramName] != null)
    }

    private fun buildIoError(name: String): Throwable {
        return parseError(name, null) ?: WebApiRequest.createIOError(apiConfig.context, name)
    }

    /**
     * Checks the body in this order: a "response" key means success and gives null; otherwise the
     * "error" object is parsed, then the first element of "execute_errors"; if both are absent the
     * result is null. Null text gives the IO error, and text that is not JSON makes JSONObject
     * throw.
     */
    private fun parseError(name: String, responseText: String?): Throwable? {
        return if (responseText != null) {
            val responseObject = JSONObject(responseText)
            if (responseObject.has("response")) {
                null
            } else responseObject.optJSONObject("error")?.let { buildApiError(name, it) }
                ?: responseObject.optJSONArray("execute_errors")?.let { buildApiError(name, it.getJSONObject(0))}
        } else buildApiError(name, null)
    }
}
