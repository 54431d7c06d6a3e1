package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A login and its password, as the user typed or a credentials store gave them. */
@Parcelize
data class VkAuthCredentials(
    val username: String,
    val password: String?
) : Parcelable
