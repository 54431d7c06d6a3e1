package com.vk.auth.accountmanager

import com.vk.dto.common.id.UserId

/** The signed-in account as the system account manager keeps it: who, and the token to resume with. */
data class AccountManagerData(
    val uid: UserId,
    val username: String,
    val accessToken: String,
    val secret: String?,
    val expiresInSec: Int,
    val trustedHash: String?,
    val createdMs: Long
)
