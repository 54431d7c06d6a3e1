package com.vk.silentauth.client

import com.vk.dto.common.id.UserId

/** A token extension to hand to the provider app [packageName]: the user, the sign-in's uuid and the hash. */
data class VkExtendAccessTokenData(
    val packageName: String,
    val userId: UserId,
    val uuid: String,
    val hash: String
)
