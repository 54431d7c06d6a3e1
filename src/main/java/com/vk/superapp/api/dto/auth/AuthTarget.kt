package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import com.vk.api.sdk.auth.AccountProfileType
import kotlinx.parcelize.Parcelize

/** Which profile an auth signs in to, and whether the server should create it first. */
@Parcelize
data class AuthTarget(
    val profileType: AccountProfileType = AccountProfileType.NORMAL,
    val isNeedToCreate: Boolean = false
) : Parcelable
