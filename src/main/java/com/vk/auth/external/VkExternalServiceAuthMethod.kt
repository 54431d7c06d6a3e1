package com.vk.auth.external

/**
 * NONE makes VkExternalAuthDelegate use a dummy provider filter and log an error.
 */
internal enum class VkExternalServiceAuthMethod {
    NONE,
    NATIVE,
    WEB
}
