package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import java.io.IOException

/**
 * Repeats the call, up to [retryCount] more times, when the network fails or the server answers
 * that it had an internal error or too many requests; other errors pass at once.
 */
class ErrorRetryChainCall<T>(
    manager: VKApiManager,
    private val retryCount: Int,
    private val chain: ChainCall<T>
) : ChainCall<T>(manager) {

    override fun call(args: ChainArgs): T? {
        var attempt = 0
        while (true) {
            try {
                return chain.call(args)
            } catch (e: IOException) {
                if (attempt >= retryCount) throw e
            } catch (e: VKApiExecutionException) {
                if (attempt >= retryCount || e.code !in RETRIED_CODES) throw e
            }
            attempt++
        }
    }

    private companion object {
        const val ERROR_TOO_MANY_REQUESTS = 6
        const val ERROR_INTERNAL_SERVER = 10
        val RETRIED_CODES = setOf(ERROR_TOO_MANY_REQUESTS, ERROR_INTERNAL_SERVER)
    }
}
