package ru.pelraro.logic.usecase

/**
 * How the last refresh of a mail list ended; NONE before the first one.
 */
enum class RefreshResult {
    NONE,
    SUCCESS,
    ERROR_CAN_RETRY,
    ERROR_UNEXPECTED,
    ERROR_NO_NETWORK,
    IMAP_ACTIVATION_IN_PROGRESS
}
