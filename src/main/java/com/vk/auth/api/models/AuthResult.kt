package com.vk.auth.api.models

import android.os.Parcelable
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.AuthPayload
import com.vk.superapp.api.dto.auth.AuthTarget
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import kotlinx.parcelize.Parcelize

/**
 * A finished auth: the user's token ([expiresIn] seconds, 0 for no limit), its secret, the trusted
 * hash the server gave, the credentials to offer for saving, and what the starter asked for.
 */
@Parcelize
data class AuthResult(
    val accessToken: String,
    val secret: String?,
    val uid: UserId,
    val expiresIn: Int = 0,
    val trustedHash: String? = null,
    val authCredentials: VkAuthCredentials? = null,
    val payload: AuthPayload? = null,
    val target: AuthTarget = AuthTarget()
) : Parcelable
