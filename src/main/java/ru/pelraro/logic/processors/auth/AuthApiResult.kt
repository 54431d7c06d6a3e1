package ru.pelraro.logic.processors.auth

import ru.pelraro.network.NoAuthInfo

/**
 * What a server call came to as far as authorization goes: its data, or the kind of refusal
 * with the account it concerns.
 */
sealed class AuthApiResult<out R> {

    data class Success<R>(val data: R) : AuthApiResult<R>()

    data class BindRequired(val authInfo: NoAuthInfo) : AuthApiResult<Nothing>()

    data class TwoStepRequired(val authInfo: NoAuthInfo) : AuthApiResult<Nothing>()

    data class BadSession(val authInfo: NoAuthInfo) : AuthApiResult<Nothing>()

    data class NoAuth(val authInfo: NoAuthInfo) : AuthApiResult<Nothing>()

    data class NoAuthMultiple(val authInfo: List<NoAuthInfo>) : AuthApiResult<Nothing>()
}
