package ru.pelraro.credentialsexchanger.presentation

/**
 * The outcome of the sign-in through ESIA: the token and secret it gave, or why it failed.
 */
sealed class EsiaAuthResult {
    class Success(val token: String, val secret: String) : EsiaAuthResult()
    class Fail(val error: String) : EsiaAuthResult()
}
