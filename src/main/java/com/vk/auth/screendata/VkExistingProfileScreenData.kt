package com.vk.auth.screendata

import com.vk.superapp.api.dto.auth.VkAuthProfileInfo

/**
 * The account found for a confirmed phone: the existing-profile screen offers to sign in to it,
 * asking for its password when [askPassword] is set.
 */
data class VkExistingProfileScreenData(
    val login: String,
    val authProfileInfo: VkAuthProfileInfo,
    val askPassword: Boolean,
    val sid: String
)
