package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The answer of methods that only confirm: 1 for done. */
@Parcelize
enum class BaseOkResponseDto(
    val value: Int
) : Parcelable {
    @SerializedName("1")
    OK(1)
}
