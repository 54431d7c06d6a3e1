package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpMethodCall
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends the method call over [executor] with the device id and language (and a captcha answer
 * when the chain has one) and reads the answer with [parser] (null: the answer is not read).
 */
open class MethodChainCall<T>(
    manager: VKApiManager,
    protected val executor: OkHttpExecutor,
    protected val callBuilder: OkHttpMethodCall.Builder,
    private val deviceId: String,
    private val lang: String,
    private val parser: VKApiJSONResponseParser<T>?
) : ChainCall<T>(manager) {

    override fun call(args: ChainArgs): T? {
        if (deviceId.isNotEmpty()) callBuilder.args("device_id", deviceId)
        callBuilder.args("lang", lang)
        args.captchaSid?.let { callBuilder.args("captcha_sid", it) }
        args.captchaKey?.let { callBuilder.args("captcha_key", it) }
        if (args.userConfirmed) callBuilder.args("confirm", "1")
        prepare(callBuilder)
        val response = executor.execute(callBuilder.build())
        return parse(response)
    }

    /** Adds what a kind of chain sends with each call. */
    protected open fun prepare(builder: OkHttpMethodCall.Builder) = Unit

    private fun parse(response: String): T? {
        val parser = parser ?: return null
        return try {
            parser.parse(JSONObject(response))
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }
    }
}
