package ru.pelraro.logic.profile

import ru.pelraro.logic.processors.auth.AuthApiResult

/**
 * Runs a server operation and deals with its authorization refusals: the account is authorized
 * again and the operation run once more, or the refusal comes back as a failure.
 */
interface AuthOperationExecutor {

    suspend fun <T> execute(operation: suspend (AuthContext) -> ConnectionResult<AuthApiResult<T>>): ApiResult<T>
}
