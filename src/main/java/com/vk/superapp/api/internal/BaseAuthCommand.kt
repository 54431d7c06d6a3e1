package com.vk.superapp.api.internal

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.external.execute
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.internal.QueryStringGenerator
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.chain.auth.WebAuthHttpUrlChainCall
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.WebAuthAnswer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A token request to the sign-in server address [url] for the app [clientId]: its parameters go
 * as a form with the client id, the app's secret when [withClientSecret] is set, and the device id;
 * the answer is read as an [AuthAnswer] and turned into a result by [onAuthResponse].
 */
abstract class BaseAuthCommand(
    private val url: String,
    private val clientId: Int,
    private val withClientSecret: Boolean
) : ApiCommand<AuthResult>() {

    private val params = LinkedHashMap<String, String>()

    /** Null leaves the parameter out. */
    fun addParam(name: String, value: String?) {
        if (value != null) params[name] = value
    }

    /** Booleans go as 1 or 0. */
    fun addParam(name: String, value: Boolean) {
        params[name] = if (value) "1" else "0"
    }

    fun addParam(name: String, value: Int) {
        params[name] = value.toString()
    }

    /** The result of the answer, or the sign-in error it tells (AuthCommandHelper). */
    abstract fun onAuthResponse(authAnswer: AuthAnswer): AuthResult

    override fun onExecute(manager: VKApiManager): AuthResult {
        val all = LinkedHashMap(params)
        all["client_id"] = clientId.toString()
        if (withClientSecret) all["client_secret"] = manager.config.clientSecret
        // An empty device id is left out rather than sent as a blank parameter.
        manager.config.deviceId.value.takeIf { it.isNotEmpty() }?.let { all["device_id"] = it }
        return onAuthResponse(AuthAnswer.parse(manager.postAuthForm(url, all).json))
    }
}

/**
 * Posts [params] as a form to the sign-in server address [url] with the auth timeout and retries
 * of the debug config, and reads its JSON answer.
 */
internal fun VKApiManager.postAuthForm(url: String, params: Map<String, String>): WebAuthAnswer {
    val call = HttpUrlPostCall(
        url,
        SuperappApiCore.debugConfig().authTimeout,
        SuperappApiCore.debugConfig().authRetryCount,
        QueryStringGenerator.buildNotSignedQueryString(params, config.version, null, 0)
            .toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType())
    )
    return execute(call, WebAuthHttpUrlChainCall(this, call, url))
}
