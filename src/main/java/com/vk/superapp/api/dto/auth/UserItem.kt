package com.vk.superapp.api.dto.auth

import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId

/** An account offered in the exchange-login carousel, with its unread notifications. */
data class UserItem(
    val userId: UserId,
    val name: String,
    val avatar: String?,
    val notificationsCount: Int,
    val profileType: AccountProfileType = AccountProfileType.NORMAL
)
