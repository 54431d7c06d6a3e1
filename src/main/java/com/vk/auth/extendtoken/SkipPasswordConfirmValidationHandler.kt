package com.vk.auth.extendtoken

import com.vk.api.sdk.VKApiValidationHandler
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * The validation handler of a call that only probes a token ([PartialTokenValidator]): the account
 * validation, which would ask the user for the login and password again, is not shown and the call
 * fails as it came; the other checks (captcha, confirmation) go to [handler] as usual.
 */
class SkipPasswordConfirmValidationHandler(private val handler: VKApiValidationHandler?) : VKApiValidationHandler {

    override fun handle(error: VKApiExecutionException): ChainArgs? =
        if (error.code == ERROR_VALIDATION_REQUIRED) null else handler?.handle(error)

    private companion object {
        const val ERROR_VALIDATION_REQUIRED = 17
    }
}
