package com.vk.superapp.api.dto.auth

/** The one-time [nonce] an external sign-in (Sber) is started with. */
data class VkAuthHashes(
    val nonce: String
)
