package com.vk.superapp.api.internal

import android.content.Context
import com.vk.api.external.InternalMethodCall
import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.dto.common.id.UserId
import com.vk.superapp.R
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.internal.extensions.toUiObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.json.JSONObject

/**
 * A call of the API method [method] made by the superapp: its parameters, whether it may go without
 * the user's token, with the anonymous one, or with a token of its own, and how its answer is read
 * ([parse]; by default the "response" value as it is). Runs through the API core's manager.
 */
abstract class WebApiRequest<T>(val method: String) : ApiCommand<T>() {

    /** The API version the call asks for; null takes the config's. */
    open val apiVersion: String? = null

    val params = LinkedHashMap<String, String>()

    /** Without the user's token the call goes with the anonymous one. */
    var anonymous = false

    /** A failed call is stored and sent again later (WebPersistentRequestManager). */
    var persistent = false

    /** The super app token the call carries (the "super_app_token" parameter); null sends none. */
    var superappToken: String? = null
        set(value) {
            field = value
            if (value == null) params.remove(SUPERAPP_TOKEN_PARAM) else params[SUPERAPP_TOKEN_PARAM] = value
        }

    private var allowNoAuth = false
    private var forceRemoveAccessToken = false
    private var requestAccessToken: String? = null
    private var requestSecret: String? = null

    /** Sets a parameter as it is; null leaves it out. */
    fun param(name: String, value: String?): WebApiRequest<T> = apply {
        if (value != null) params[name] = value
    }

    fun param(name: String, value: Int): WebApiRequest<T> = apply { params[name] = value.toString() }

    fun addParam(name: String, value: String?) {
        param(name, value)
    }

    fun addParam(name: String, value: Int) {
        params[name] = value.toString()
    }

    fun addParam(name: String, value: Long) {
        params[name] = value.toString()
    }

    /** Booleans go as 1 or 0. */
    fun addParam(name: String, value: Boolean) {
        params[name] = if (value) "1" else "0"
    }

    fun addParam(name: String, value: UserId) {
        params[name] = value.value.toString()
    }

    /** The call may go out without the user's token. */
    fun allowNoAuth(): WebApiRequest<T> = apply { allowNoAuth = true }

    /** Without the user's token the call goes with the anonymous one. */
    fun setAnonymous(anonymous: Boolean): WebApiRequest<T> = apply { this.anonymous = anonymous }

    fun setSuperappToken(token: String): WebApiRequest<T> = apply { superappToken = token }

    /** The call goes without the user's token even when there is one. */
    fun forceRemoveAccessToken(remove: Boolean): WebApiRequest<T> = apply { forceRemoveAccessToken = remove }

    /** The call goes with [accessToken] (and [secret]) instead of the user's. */
    fun overrideAuth(accessToken: String, secret: String?): WebApiRequest<T> = apply {
        requestAccessToken = accessToken
        requestSecret = secret
    }

    @Suppress("UNCHECKED_CAST")
    open fun parse(responseJson: JSONObject): T = responseJson.opt("response") as T

    override fun onExecute(manager: VKApiManager): T {
        val builder = InternalMethodCall.Builder()
            .accessToken(requestAccessToken)
            .secret(requestSecret)
            .forceRemoveAccessToken(forceRemoveAccessToken)
        val call = builder.method(method)
            .version(apiVersion ?: manager.config.version)
            .args(params)
            .setAnonymous(anonymous)
            .allowNoAuth(allowNoAuth)
            .build()
        return manager.execute(call, VKApiJSONResponseParser { parse(it) })
    }

    /** Runs on a background thread through the API core's manager; the answer comes on the main thread. */
    @Suppress("UNCHECKED_CAST")
    fun toUiObservable(): Observable<T & Any> =
        (this as ApiCommand<T & Any>).toUiObservable(
            SuperappApiCore.apiManager,
            method = method,
            persistent = persistent,
            webApiRequest = this as WebApiRequest<T & Any>
        )

    fun toUiSingle(): Single<T & Any> = toUiObservable().singleOrError()

    companion object {
        /** The code of a call that got no answer (the network failed). */
        const val ERROR_IO = -1

        private const val SUPERAPP_TOKEN_PARAM = "super_app_token"

        /** The error of a call of [method] that got no answer, worded for the user. */
        fun createIOError(context: Context, method: String): VKApiExecutionException =
            VKApiExecutionException(ERROR_IO, method, context.getString(R.string.vk_common_network_error))
    }
}
