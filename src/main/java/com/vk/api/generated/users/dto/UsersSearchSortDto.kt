package com.vk.api.generated.users.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The order of users.search results, sent as 0 or 1. */
@Parcelize
enum class UsersSearchSortDto(
    val value: Int
) : Parcelable {
    @SerializedName("0")
    BY_RATING(0),

    @SerializedName("1")
    BY_DATE_REGISTERED(1)
}
