package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Predefined label ids an edited address of the identity card can take (ids 1 and 2).
 */
@Parcelize
enum class IdentityEditAddressLabelIdDto(
    val value: Int
) : Parcelable {
    @SerializedName("1")
    ONE_(1),

    @SerializedName("2")
    TWO_(2)
}
