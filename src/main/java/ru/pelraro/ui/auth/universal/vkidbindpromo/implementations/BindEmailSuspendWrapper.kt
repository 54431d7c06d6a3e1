/*
 * Turns one callback-style bind request into a suspending call: execute hands the invoker a
 * listener and resumes with Success or Error.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.core.BindEmailToVKIDListener

/**
 * Runs a bind request and suspends until its listener answers.
 */
class BindEmailSuspendWrapper {

    suspend fun execute(invoker: CredExchangeInvokerForBindEmail): BindEmailResponse = suspendCoroutine { continuation ->
        invoker.invoke(object : BindEmailToVKIDListener {
            override fun onSuccess(data: BindEmailResult.Success) {
                // The bound account's uuid becomes userId and its token accessToken; the error
                // code passes through and may be null.
                continuation.resume(BindEmailResponse.Success(data.uuid, data.token, data.errorCode))
            }

            override fun onError(error: String) {
                continuation.resume(BindEmailResponse.Error(error))
            }
        })
    }
}
