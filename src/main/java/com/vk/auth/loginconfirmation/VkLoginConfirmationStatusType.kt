package com.vk.auth.loginconfirmation

/** The outcome the login confirmation screen shows full screen. */
enum class VkLoginConfirmationStatusType {
    SUCCESS_ALLOW,
    SUCCESS_DENY,
    ERROR_ALLOW,
    ERROR_DENY,
    ALREADY_CONFIRMED,
    ALREADY_ALLOWED,
    ALREADY_DENIED,
    UNKNOWN_CONFIRMATION
}
