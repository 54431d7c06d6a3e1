package com.vk.api.generated.identity.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** How many items of one [type] the identity card may hold. */
@Parcelize
data class IdentityLimitsDto(
    @SerializedName("type")
    val type: String,
    @SerializedName("max_count")
    val maxCount: Int
) : Parcelable
