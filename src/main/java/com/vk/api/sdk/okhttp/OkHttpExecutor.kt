package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKApiCredentials
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.VKHttpPostCall
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.api.sdk.internal.VKErrorUtils
import com.vk.api.sdk.utils.log.Logger
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends method calls over the config's OkHttp client: a form POST of the arguments, the version
 * and the access token to "<endpoint>/<method>" (or to the call's own url). An answer with an
 * "error" object is thrown as the API error; the answer's text is returned otherwise.
 */
open class OkHttpExecutor(protected val config: OkHttpExecutorConfig) {

    /** The token and secret calls go with, read at each call. */
    @Volatile
    private var credentials: () -> Pair<String, String?>? = { null }

    private val ignoredTokens = HashSet<String>()

    /** The user's token, empty when there is none or it was set aside by [ignoreAccessToken]. */
    val accessToken: String
        get() = credentials()?.first?.takeUnless { isIgnored(it) }.orEmpty()

    val secret: String?
        get() = credentials()?.second

    fun setCredentials(accessToken: String, secret: String?) {
        val fixed = accessToken to secret
        credentials = { fixed }
    }

    /** The token and secret are read from [credentials] at each call. */
    fun setCredentials(credentials: VKApiCredentials) {
        this.credentials = { credentials.accessToken to credentials.secret }
    }

    /** The token is not sent any more (the server refused it); a new token is sent again. */
    fun ignoreAccessToken(accessToken: String?) {
        accessToken ?: return
        synchronized(ignoredTokens) { ignoredTokens.add(accessToken) }
    }

    private fun isIgnored(token: String) = synchronized(ignoredTokens) { token in ignoredTokens }

    /** The token the call is sent with, or null to send none. */
    protected open fun resolveAccessToken(call: OkHttpMethodCall): String? = accessToken.ifEmpty { null }

    @Throws(IOException::class, InterruptedException::class)
    open fun execute(call: OkHttpMethodCall): String {
        val body = FormBody.Builder()
        call.args.forEach { (key, value) -> body.add(key, value) }
        body.add("v", call.version.ifEmpty { config.version })
        resolveAccessToken(call)?.let { body.add("access_token", it) }
        val url = call.url ?: (config.endpoint.trimEnd('/') + "/" + call.method)
        val request = Request.Builder().url(url).post(body.build()).build()
        config.logger.log(Logger.LogLevel.DEBUG, "call ${call.method}")
        return readAnswer(config.okHttpProvider.getClient().newCall(request).execute(), call.method)
    }

    /**
     * Sends [call]'s parts as a multipart POST to its url (files read through the app's content
     * resolver), telling [progressListener] how much of the body went out; the answer is checked
     * for an API error like a method call's.
     */
    @Throws(IOException::class)
    open fun upload(call: VKHttpPostCall, progressListener: VKApiProgressListener?): String {
        val resolver = config.apiConfig.context.contentResolver
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        call.textArgs.forEach { (name, value) -> body.addFormDataPart(name, value) }
        call.fileArgs.forEach { (name, file) ->
            val bytes = resolver.openInputStream(file.uri)?.use { it.readBytes() }
                ?: throw FileNotFoundException(file.uri.toString())
            val type = resolver.getType(file.uri)?.toMediaTypeOrNull()
            body.addFormDataPart(name, file.fileName, bytes.toRequestBody(type))
        }
        val request = Request.Builder().url(call.url)
            .post(ProgressBody(body.build(), progressListener ?: VKApiProgressListener.EMPTY)).build()
        var client = config.okHttpProvider.getClient()
        if (call.timeoutMs > 0) {
            client = client.newBuilder().callTimeout(call.timeoutMs, TimeUnit.MILLISECONDS).build()
        }
        config.logger.log(Logger.LogLevel.DEBUG, "upload to ${call.url}")
        return readAnswer(client.newCall(request).execute(), call.url)
    }

    private fun readAnswer(response: okhttp3.Response, method: String): String {
        val text = response.use { it.body?.string().orEmpty() }
        val json = try {
            JSONObject(text)
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }
        json.optJSONObject("error")?.let { throw VKErrorUtils.parseSimpleError(it, method) }
        return text
    }

    /** A body that tells the listener the bytes written so far. */
    private class ProgressBody(
        private val body: RequestBody,
        private val listener: VKApiProgressListener
    ) : RequestBody() {
        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var written = 0L
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    listener.onProgress(written, total)
                }
            }.buffer()
            body.writeTo(counting)
            counting.flush()
        }
    }
}
