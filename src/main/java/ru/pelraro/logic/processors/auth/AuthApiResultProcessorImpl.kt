/*
 * Turns an authentication API outcome into a ProcessResult. A success passes its data straight
 * through. Every auth problem goes to the injected NoAuthHandler through processWithHandler, which
 * maps its AuthResult to Retry or a typed Failure. Bad sessions are first reported to analytics
 * with credentials masked. A list of no-auth entries is folded, and an empty list yields Retry.
 */
package ru.pelraro.logic.processors.auth

import ru.pelraro.mailbox.cmd.ProcessResult
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager

class AuthApiResultProcessorImpl(
    private val authManager: CommandAuthManager,
    private val analytics: Analytics,
    private val notifyFailure: Boolean,
    private val noAuthHandler: NoAuthHandler
) : AuthApiResultProcessor {

    private fun handleBadSession(noAuth: NoAuthInfo) {
        // Analytics gets a null or empty password or session id as it is, and any non-empty value
        // as "***".
        val password = noAuth.password
        val login = noAuth.login
        val sessionId = authManager.getSessionId(login)
        analytics.badSession(
            "BAD_SESSION",
            if (password.isNullOrEmpty()) password else "***",
            if (sessionId.isNullOrEmpty()) sessionId else "***"
        )
    }

    // Every entry is handled; the last failure wins, otherwise the request is retried.
    private suspend fun <R> processNoAuthMultiple(authInfo: List<NoAuthInfo>): ProcessResult<R, AuthError> =
        authInfo.fold<NoAuthInfo, ProcessResult<R, AuthError>>(ProcessResult.Retry()) { prevResult, noAuth ->
            processWithHandler<R> { handler -> handler.handleNoAuth(noAuth, notifyFailure, "NoAuthMultiple") }
                .let { currResult -> if (currResult is ProcessResult.Failure) currResult else prevResult }
        }

    /**
     * All auth branches share this mapping. The when is exhaustive over AuthResult, so a new
     * constant there must be handled here too.
     */
    private suspend fun <R> processWithHandler(
        block: suspend (NoAuthHandler) -> AuthResult
    ): ProcessResult<R, AuthError> {
        return when (block.invoke(noAuthHandler)) {
            // A successful re-authentication means the original request can be retried.
            AuthResult.SUCCESS -> ProcessResult.Retry()
            AuthResult.CONNECTION_ERROR -> ProcessResult.Failure(AuthError.CONNECTION_ERROR)
            AuthResult.ERROR -> ProcessResult.Failure(AuthError.ERROR)
        }
    }

    override suspend fun <R> process(result: AuthApiResult<R>): ProcessResult<R, AuthError> {
        return when (result) {
            is AuthApiResult.Success<R> -> {
                // No handler call is made here; the data goes through unchanged.
                ProcessResult.Success(result.data)
            }
            is AuthApiResult.BindRequired -> processWithHandler { handler -> handler.requestAuth(result.authInfo.login, "BindRequired") }
            is AuthApiResult.TwoStepRequired -> processWithHandler { handler ->
                handler.requestAuth(
                    result.authInfo.login,
                    "TwoStepRequired"
                )
            }
            is AuthApiResult.BadSession -> {
                // The bad-session event is sent before handleNoAuth runs, so it is logged even
                // when re-authentication then fails.
                processWithHandler { handler ->
                    handleBadSession(result.authInfo)
                    handler.handleNoAuth(result.authInfo, notifyFailure, "BadSession")
                }
            }
            is AuthApiResult.NoAuth -> processWithHandler { handler ->
                handler.handleNoAuth(result.authInfo, notifyFailure, "NoAuth")
            }
            is AuthApiResult.NoAuthMultiple -> {
                processNoAuthMultiple(result.authInfo)
            }
        }
    }
}
