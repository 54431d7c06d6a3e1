/*
 * Runs an HttpUrlPostCall's chain through a VKApiManager. Error-retry and validation-handling
 * layers are added only when the call's backend-error retry count is nonzero.
 */
@file:JvmName("ExternalApiManagerKt")

package com.vk.api.external

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.ErrorRetryChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.external.call.HttpUrlPostCall
import java.io.IOException

@Throws(VKApiException::class, IOException::class, InterruptedException::class)
fun <T> VKApiManager.execute(call: HttpUrlPostCall, chainCall: ChainCall<T>): T {
    var chain = chainCall
    // With a count of 3, the chain becomes ValidationHandlerChainCall wrapping ErrorRetryChainCall
    // wrapping the given chain, each layer given 3; with 0, the chain runs unchanged.
    if (call.retryCountOnBackendError != 0) {
        chain = ErrorRetryChainCall(this, call.retryCountOnBackendError, chain)
    }
    chain = if (call.retryCountOnBackendError != 0) {
        ValidationHandlerChainCall(this, call.retryCountOnBackendError, chain, validationLock)
    } else {
        chain
    }
    return executeWithExceptionAdjust(chain)
}
