package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Predefined label ids an edited e-mail of the identity card can take (ids 1 and 3).
 */
@Parcelize
enum class IdentityEditEmailLabelIdDto(
    val value: Int
) : Parcelable {
    @SerializedName("1")
    ONE_(1),

    @SerializedName("3")
    THREE_(3)
}
