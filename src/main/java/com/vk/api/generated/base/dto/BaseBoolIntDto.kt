package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A yes/no field that the API sends as 0 or 1. */
@Parcelize
enum class BaseBoolIntDto(
    val value: Int
) : Parcelable {
    @SerializedName("0")
    NO(0),

    @SerializedName("1")
    YES(1)
}
