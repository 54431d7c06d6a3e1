/*
 * Turns AuthProvider's callback-style access-token request into a coroutine result. The caller
 * sets provider, accountInfo and continuation before the request starts. onSuccess or onError then
 * logs through the provider's logger and resumes the continuation with the token or an
 * AuthInfoException.
 */
package ru.pelraro.portal.app.adapter.auth

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

internal class AccessTokenCallback : AuthProvider.AuthCallback<AccessTokenAuthInfo> {

    lateinit var provider: AuthInfoProviderImpl

    lateinit var accountInfo: HostAccountInfo

    lateinit var continuation: Continuation<AccessTokenAuthInfo>

    override fun onSuccess(authInfo: AccessTokenAuthInfo) {
        val message = "On success get access token for account = $accountInfo " +
            "and for clintId : ${provider.clientId}"
        provider.logger.debug(message)
        // This runs before resume, so the provider already holds the token when the suspended
        // caller continues.
        provider.onAuthInfoReceived(authInfo)
        continuation.resume(authInfo)
    }

    override fun onError() {
        val message = "On error get access token for account = $accountInfo " +
            "and for clintId : ${provider.clientId}"
        provider.logger.error(message)
        // The exception message is the same text that was just logged.
        continuation.resumeWithException(AuthInfoException(message))
    }
}
