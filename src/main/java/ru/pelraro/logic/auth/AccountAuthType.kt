package ru.pelraro.logic.auth

/**
 * How an account signs in: by password, by an SMS code, or code sign-in is not supported.
 */
enum class AccountAuthType {
    PASSWORD,
    SMS,
    ACCOUNT_UNSUPPORTED
}
