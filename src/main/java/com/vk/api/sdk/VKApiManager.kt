package com.vk.api.sdk

import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.ErrorRetryChainCall
import com.vk.api.sdk.chain.MethodChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import com.vk.api.sdk.okhttp.OkHttpMethodCall
import java.io.IOException
import org.json.JSONObject

/**
 * Runs API calls with [config]: each method call becomes a chain (the call over [executor],
 * repeated on server errors, with the user checks around it) and is run on the calling thread.
 */
open class VKApiManager(val config: VKApiConfig) {

    /** Held while the user passes a check, so that one check is asked at a time. */
    val validationLock = Any()

    @Volatile
    private var illegalCredentialsListener: VKApiIllegalCredentialsListener? = null

    private val executorLazy = lazy { OkHttpExecutor(OkHttpExecutorConfig(config)) }

    open val executor: OkHttpExecutor
        get() = executorLazy.value

    fun setCredentials(accessToken: String, secret: String?, expiresInSec: Int, createdMs: Long) {
        executor.setCredentials(accessToken, secret)
    }

    /** Calls go with the token [credentials] give at each call. */
    fun setCredentials(credentials: VKApiCredentials) {
        executor.setCredentials(credentials)
    }

    fun ignoreAccessToken(accessToken: String?) {
        executor.ignoreAccessToken(accessToken)
    }

    fun setIllegalCredentialsListener(listener: VKApiIllegalCredentialsListener?) {
        illegalCredentialsListener = listener
    }

    /** Runs [call] and reads its answer with [parser] (null: the answer is not read). */
    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    fun <T> execute(call: VKMethodCall, parser: VKApiJSONResponseParser<T>?): T =
        executeWithExceptionAdjust(wrapCall(call, createMethodChainCall(call, parser)))

    /**
     * Uploads [call] (repeated, up to its retry count, when the network fails) and reads the
     * upload server's answer with [parser].
     */
    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    fun <T> execute(call: VKHttpPostCall, progressListener: VKApiProgressListener?, parser: VKApiJSONResponseParser<T>): T {
        val upload = object : ChainCall<T>(this) {
            override fun call(args: ChainArgs): T = parser.parse(JSONObject(executor.upload(call, progressListener)))
        }
        return executeWithExceptionAdjust(ErrorRetryChainCall(this, call.retryCount, upload))
    }

    /** Puts the repeat on server errors and, unless the call skips them, the user checks around the call. */
    protected open fun <T> wrapCall(call: VKMethodCall, chainCall: ChainCall<T>): ChainCall<T> {
        var chain: ChainCall<T> = ErrorRetryChainCall(this, call.retryCount, chainCall)
        if (!call.skipValidation) {
            chain = ValidationHandlerChainCall(this, call.retryCount, chain, validationLock)
        }
        return chain
    }

    protected open fun <T> createMethodChainCall(call: VKMethodCall, parser: VKApiJSONResponseParser<T>?): ChainCall<T> =
        MethodChainCall(this, executor, OkHttpMethodCall.Builder().from(call), config.deviceId.value, config.lang, parser)

    /**
     * Runs the chain; a refused token or a deactivated user is told to the illegal credentials
     * listener before the error passes on.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    fun <T> executeWithExceptionAdjust(chainCall: ChainCall<T>): T {
        try {
            return chainCall.call(ChainArgs()) as T
        } catch (e: VKApiExecutionException) {
            when (e.code) {
                ERROR_AUTHORIZATION_FAILED ->
                    illegalCredentialsListener?.onInvalidCredentials(e.apiMethod, e.extra?.optJSONObject("ban_info"))
                ERROR_USER_DEACTIVATED -> illegalCredentialsListener?.onUserDeactivated(e.apiMethod)
            }
            throw e
        }
    }

    private companion object {
        const val ERROR_AUTHORIZATION_FAILED = 5
        const val ERROR_USER_DEACTIVATED = 3610
    }
}
