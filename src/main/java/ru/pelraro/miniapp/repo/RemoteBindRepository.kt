/*
 * Turns the exchanger's callback-based bind check into a suspend call that returns one of three
 * results: a bind found, no bind, or an error message.
 */
package ru.pelraro.miniapp.repo

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.credentialsexchanger.core.CheckBindListener
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger

/**
 * Asks the server (through the credentials exchanger) which VK account is bound to the mail account
 * of an access token.
 */
class RemoteBindRepository(private val credentialsExchanger: CredentialsExchanger) {

    /**
     * The coroutine suspends until the listener fires. The isActive check stops a late callback
     * from resuming it again after cancellation or after a first reply, since resuming an already
     * resumed continuation throws.
     */
    suspend fun checkBind(accessToken: String): Result = suspendCancellableCoroutine { continuation ->
        credentialsExchanger.checkBind(accessToken, object : CheckBindListener {
            override fun onError(error: String) {
                if (continuation.isActive) continuation.resume(Result.Error(error))
            }

            override fun onBindFound(vkToken: String, vkId: String) {
                if (continuation.isActive) continuation.resume(Result.Found(LocalBindsRepository.Bind(vkToken, vkId)))
            }

            override fun onNoBind() {
                if (continuation.isActive) continuation.resume(Result.NoBind)
            }
        })
    }

    /**
     * Found carries the VK token and id in the same Bind that local storage keeps, so a found bind
     * can be saved as it is.
     */
    sealed class Result {
        data class Found(val bind: LocalBindsRepository.Bind) : Result()
        object NoBind : Result()
        data class Error(val error: String) : Result()
    }
}
