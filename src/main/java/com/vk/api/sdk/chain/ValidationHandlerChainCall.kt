package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * When the server asks for a user check (captcha, confirmation, account validation), lets the
 * config's validation handler ask the user, one check at a time ([validationLock]), and repeats
 * the call with the answer, at most [retryCount] times. Without a handler, or when the user gives
 * up, the error passes on.
 */
class ValidationHandlerChainCall<T>(
    manager: VKApiManager,
    private val retryCount: Int,
    private val chain: ChainCall<T>,
    private val validationLock: Any
) : ChainCall<T>(manager) {

    override fun call(args: ChainArgs): T? {
        var current = args
        var attempt = 0
        while (true) {
            try {
                return chain.call(current)
            } catch (e: VKApiExecutionException) {
                val handler = manager.config.validationHandler
                if (handler == null || e.code !in VALIDATION_CODES || attempt >= retryCount) throw e
                current = synchronized(validationLock) { handler.handle(e) } ?: throw e
                attempt++
            }
        }
    }

    private companion object {
        const val ERROR_CAPTCHA = 14
        const val ERROR_VALIDATION_REQUIRED = 17
        const val ERROR_CONFIRMATION_REQUIRED = 24
        val VALIDATION_CODES = setOf(ERROR_CAPTCHA, ERROR_VALIDATION_REQUIRED, ERROR_CONFIRMATION_REQUIRED)
    }
}
