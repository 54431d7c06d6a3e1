package ru.pelraro.logic.processors.auth

import ru.pelraro.mailbox.cmd.ProcessResult

/**
 * Turns an AuthApiResult into its data, an AuthError, or a request to send the call again once
 * the account was authorized anew.
 */
interface AuthApiResultProcessor {

    suspend fun <R> process(result: AuthApiResult<R>): ProcessResult<R, AuthError>
}
