package ru.pelraro.logic.processors.auth

import ru.pelraro.network.NoAuthInfo

/**
 * Authorizes an account again after the server refused a call; source names the refusal for
 * the logs and analytics.
 */
interface NoAuthHandler {

    suspend fun handleNoAuth(noAuthInfo: NoAuthInfo, notifyFailure: Boolean, source: String): AuthResult

    suspend fun requestAuth(login: String, source: String): AuthResult
}
