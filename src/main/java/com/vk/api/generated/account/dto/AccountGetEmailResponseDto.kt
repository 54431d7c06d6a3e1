package com.vk.api.generated.account.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of account.getEmail: the user's e-mail and the [sign] that vouches for it to the app.
 */
data class AccountGetEmailResponseDto(
    @SerializedName("email")
    val email: String,
    @SerializedName("sign")
    val sign: String? = null
)
