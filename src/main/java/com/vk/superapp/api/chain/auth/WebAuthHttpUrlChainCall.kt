package com.vk.superapp.api.chain.auth

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.superapp.core.api.models.WebAuthAnswer
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Posts [call] to the sign-in server over the API's HTTP client and reads its JSON answer. The
 * answer is read whatever the HTTP status: the server tells sign-in errors in the JSON itself.
 * [name] names the call in the errors.
 */
class WebAuthHttpUrlChainCall(
    manager: VKApiManager,
    private val call: HttpUrlPostCall,
    private val name: String
) : ChainCall<WebAuthAnswer>(manager) {

    override fun call(args: ChainArgs): WebAuthAnswer {
        val client = manager.config.okHttpProvider.getClient().newBuilder()
            .callTimeout(call.timeoutMs, TimeUnit.MILLISECONDS)
            .build()
        val request = Request.Builder().url(call.url).post(call.body).build()
        val body = client.newCall(request).execute().use { response ->
            response.body?.string() ?: throw IOException("Empty answer of $name")
        }
        return try {
            WebAuthAnswer(JSONObject(body))
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }
    }
}
