package com.vk.api.sdk.okhttp

import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.api.sdk.internal.VKErrorUtils
import com.vk.api.sdk.utils.log.Logger
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends method calls over the config's OkHttp client: a form POST of the arguments, the version
 * and the access token to "<endpoint>/<method>" (or to the call's own url). An answer with an
 * "error" object is thrown as the API error; the answer's text is returned otherwise.
 */
open class OkHttpExecutor(protected val config: OkHttpExecutorConfig) {

    @Volatile
    private var credentials: Pair<String, String?>? = null

    private val ignoredTokens = HashSet<String>()

    /** The user's token, empty when there is none or it was set aside by [ignoreAccessToken]. */
    val accessToken: String
        get() = credentials?.first?.takeUnless { isIgnored(it) }.orEmpty()

    val secret: String?
        get() = credentials?.second

    fun setCredentials(accessToken: String, secret: String?) {
        credentials = accessToken to secret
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
        val text = config.okHttpProvider.getClient().newCall(request).execute().use { response ->
            response.body?.string().orEmpty()
        }
        val json = try {
            JSONObject(text)
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }
        json.optJSONObject("error")?.let { throw VKErrorUtils.parseSimpleError(it, call.method) }
        return text
    }
}
