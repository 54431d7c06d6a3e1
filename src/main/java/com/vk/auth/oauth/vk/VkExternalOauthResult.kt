package com.vk.auth.oauth.vk

import com.vk.dto.common.id.UserId

/** What the external sign-in through the VK app answered. */
sealed class VkExternalOauthResult {

    /** The user signed in: the silent token of [userId] for the request [uuid], with the profile shown. */
    data class Success(
        val userId: UserId,
        val uuid: String,
        val token: String,
        val expireTime: Long,
        val firstName: String,
        val lastName: String,
        val avatar: String?,
        val phone: String?
    ) : VkExternalOauthResult()

    /** The sign-in was cancelled or failed. */
    object Fail : VkExternalOauthResult()

    /** The result is not an answer of the external sign-in. */
    object Invalid : VkExternalOauthResult()
}
