package com.vk.auth.validation

import com.vk.auth.main.VkAuthMetaInfo
import com.vk.superapp.api.dto.auth.VkAuthCredentials

/** Sign-in met a deactivated account: its passport opens with the token and the credentials used. */
data class VkPassportRouterInfo(
    val accessToken: String?,
    val credentials: VkAuthCredentials?,
    val authMetaInfo: VkAuthMetaInfo
)
