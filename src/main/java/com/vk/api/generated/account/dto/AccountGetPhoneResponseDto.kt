package com.vk.api.generated.account.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of account.getPhone: the user's phone and the [sign] that vouches for it to the app.
 */
data class AccountGetPhoneResponseDto(
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("sign")
    val sign: String? = null
)
