package com.vk.superapp.bridges.dto

import com.vk.dto.common.id.UserId

/**
 * The access token a mini app runs with, whose user it is, and when it was made and expires
 * ([expiresInSec] after [createdMs]; 0 for a token that does not expire).
 */
data class AuthData(
    val accessToken: String,
    val userId: UserId,
    val secret: String?,
    val expiresInSec: Int,
    val createdMs: Long
)
