package ru.pelraro.logic.profile

import ru.pelraro.logic.processors.auth.AuthError

/**
 * What an operation run through AuthOperationExecutor hands back: its data, or why it failed.
 */
sealed class ApiResult<out T> {

    data class Success<T>(val data: T) : ApiResult<T>()

    data class Failure(val error: AuthError) : ApiResult<Nothing>()
}
