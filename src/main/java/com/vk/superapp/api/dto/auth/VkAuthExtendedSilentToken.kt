package com.vk.superapp.api.dto.auth

/** A silent token extended with the password: the new [silentToken] and its [silentTokenUuid]. */
data class VkAuthExtendedSilentToken(
    val silentToken: String,
    val silentTokenUuid: String
)
