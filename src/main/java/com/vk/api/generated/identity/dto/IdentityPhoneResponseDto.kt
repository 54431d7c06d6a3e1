package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The answer to adding or editing a phone: the number as saved and its id. */
@Parcelize
data class IdentityPhoneResponseDto(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("id")
    val id: Int
) : Parcelable
