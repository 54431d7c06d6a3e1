/*
 * Extends the VK API manager so that method calls run through an anonymous OkHttp executor. Method
 * chains are built as SuperMethodChainCall over an anonymous OkHttp call made from the
 * VKMethodCall, together with the device id and language. Anonymous calls that do not skip
 * validation are wrapped once more in AnonymousTokenChainCall.
 */
package com.vk.api.external

import com.vk.api.external.chain.AnonymousTokenChainCall
import com.vk.api.external.okhttp.AnonymousOkHttpMethodCall
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig

open class ExternalApiManager(config: VKApiConfig) : VKApiManager(config) {

    /**
     * The executor is built only on first access, so no OkHttp config is created until a call
     * needs it.
     */
    private val executorLazy = lazy {
        AnonymousOkHttpExecutor(OkHttpExecutorConfig(config))
    }

    override val executor: AnonymousOkHttpExecutor
        get() = executorLazy.value

    override fun <T> wrapCall(call: VKMethodCall, chainCall: ChainCall<T>): ChainCall<T> {
        val superCall = super.wrapCall(call, chainCall)
        // The base wrapping is applied first, so the anonymous-token layer ends up outermost and
        // uses the call's retry count.
        return if (call.isAnonymous && !call.skipValidation) {
            AnonymousTokenChainCall(
                this,
                call.retryCount,
                superCall
            )
        } else {
            superCall
        }
    }

    override fun <T> createMethodChainCall(call: VKMethodCall, parser: VKApiJSONResponseParser<T>?): ChainCall<T> {
        return SuperMethodChainCall(
            this,
            executor,
            AnonymousOkHttpMethodCall.Builder().from(call),
            config.deviceId.value,
            config.lang,
            parser
        )
    }
}
