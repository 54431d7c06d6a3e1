/*
 * Turns a command's final status into a ConnectionResult wrapping an AuthApiResult, so callers
 * share one mapping of retry exhaustion and auth failures.
 */
package ru.pelraro.logic.profile

import ru.pelraro.logic.processors.auth.AuthApiResult
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.MailCommandStatus

/**
 * For commands with no payload: the handler returns Unit, so any status not caught as auth or
 * timeout, errors included, becomes AuthApiResult.Success(Unit).
 */
internal fun CommandStatus<*>.asApiResult(): ConnectionResult<AuthApiResult<Unit>> = toConnectionResult {}

// Auth-related statuses become their AuthApiResult; any other status is mapped by handle.
internal fun <T> CommandStatus<*>.toConnectionResult(handle: (CommandStatus<*>) -> T): ConnectionResult<AuthApiResult<T>> {
    // This check runs before the auth mapping, so retry exhaustion yields Timeout and not a
    // Success result.
    if (this is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
        return ConnectionResult.Timeout()
    }
    val result = when (this) {
        is MailCommandStatus.NO_AUTH_TWO_STEP_REQUIRED -> AuthApiResult.TwoStepRequired(noAuthInfo)

        is MailCommandStatus.NO_AUTH_BIND_REQUIRED -> AuthApiResult.BindRequired(noAuthInfo)

        is NetworkCommandStatus.NO_AUTH -> AuthApiResult.NoAuth(noAuthInfo)

        is NetworkCommandStatus.NO_AUTH_MULTIPLE -> AuthApiResult.NoAuthMultiple(data!!)

        is NetworkCommandStatus.BAD_SESSION -> AuthApiResult.BadSession(noAuthInfo)

        else -> AuthApiResult.Success(handle(this))
    }
    // Every path except the retry-limit case ends here, auth failures included.
    return ConnectionResult.Success(result)
}
