package com.vk.superapp.api.dto.auth

/**
 * The answer of a sign-up; for an additional sign-up the [csrfHash] that extends the sid (null when
 * the server sends none).
 */
data class VkAuthSignUpResult(
    val csrfHash: String?
)
