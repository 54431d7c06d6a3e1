package ru.pelraro.credentialsexchanger.data.entity

/**
 * Why the server cannot sign in to an account without the user: nothing, the account is blocked,
 * it needs a second factor, or another reason.
 */
enum class AuthError {
    NONE,
    BLOCKED,
    TWO_FA,
    UNKNOWN
}
