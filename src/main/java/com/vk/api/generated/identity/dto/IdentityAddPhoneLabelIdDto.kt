package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Predefined label ids a phone of the identity card can take (ids 1 to 3).
 */
@Parcelize
enum class IdentityAddPhoneLabelIdDto(
    val value: Int
) : Parcelable {
    @SerializedName("1")
    ONE_(1),

    @SerializedName("2")
    TWO_(2),

    @SerializedName("3")
    THREE_(3)
}
