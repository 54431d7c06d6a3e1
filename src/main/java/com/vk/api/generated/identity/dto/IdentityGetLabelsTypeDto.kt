package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Which labels identity.getLabels lists; the values are WebIdentityCardData's card types.
 */
@Parcelize
enum class IdentityGetLabelsTypeDto(
    val value: String
) : Parcelable {
    @SerializedName("phone")
    PHONE("phone"),

    @SerializedName("email")
    EMAIL("email"),

    @SerializedName("address")
    ADDRESS("address")
}
