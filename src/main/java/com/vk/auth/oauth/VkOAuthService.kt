package com.vk.auth.oauth

import java.util.Locale

/** The outside services a user can sign in with; [serviceName] is the name the server knows each by. */
enum class VkOAuthService {
    VK,
    OK,
    MAILRU,
    ESIA,
    SBER,
    FAKE_VK;

    val serviceName: String = name.lowercase(Locale.US)
}
