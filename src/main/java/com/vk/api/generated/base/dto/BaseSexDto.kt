package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A user's sex as the API sends it: 0 not given, 1 female, 2 male. */
@Parcelize
enum class BaseSexDto(
    val value: Int
) : Parcelable {
    @SerializedName("0")
    UNKNOWN(0),

    @SerializedName("1")
    FEMALE(1),

    @SerializedName("2")
    MALE(2)
}
