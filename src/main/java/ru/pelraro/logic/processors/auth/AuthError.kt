package ru.pelraro.logic.processors.auth

/**
 * Why a call refused for authorization could not be completed.
 */
enum class AuthError {
    CONNECTION_ERROR,
    ERROR
}
