package com.vk.api.external.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * Repeats an anonymous call, up to [retryCount] more times, when the server refuses its anonymous
 * token as invalid or expired: each attempt asks the token provider again.
 */
class AnonymousTokenChainCall<T>(
    manager: VKApiManager,
    private val retryCount: Int,
    private val chain: ChainCall<T>
) : ChainCall<T>(manager) {

    override fun call(args: ChainArgs): T? {
        var attempt = 0
        while (true) {
            try {
                return chain.call(args)
            } catch (e: VKApiExecutionException) {
                if (attempt >= retryCount || e.code !in ANONYMOUS_TOKEN_CODES) throw e
                attempt++
            }
        }
    }

    private companion object {
        const val ERROR_ANONYMOUS_TOKEN_INVALID = 1114
        const val ERROR_ANONYMOUS_TOKEN_EXPIRED = 1116
        val ANONYMOUS_TOKEN_CODES = setOf(ERROR_ANONYMOUS_TOKEN_INVALID, ERROR_ANONYMOUS_TOKEN_EXPIRED)
    }
}
