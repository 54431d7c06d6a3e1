package com.vk.api.generated.account.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of account.getProfileShortInfo: the fields of ProfileShortInfo; any may be missing.
 */
data class AccountGetProfileShortInfoResponseDto(
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("photo_50")
    val photo50: String? = null,
    @SerializedName("photo_100")
    val photo100: String? = null,
    @SerializedName("photo_200")
    val photo200: String? = null,
    @SerializedName("email")
    val email: String? = null
)
