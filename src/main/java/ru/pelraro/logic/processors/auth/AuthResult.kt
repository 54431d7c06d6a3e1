package ru.pelraro.logic.processors.auth

/**
 * How an attempt to authorize an account again ended.
 */
enum class AuthResult {
    SUCCESS,
    CONNECTION_ERROR,
    ERROR
}
