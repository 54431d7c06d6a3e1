package com.vk.api.generated.users.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The sex filter of users.search: 0 any, 1 female, 2 male. */
@Parcelize
enum class UsersSearchSexDto(
    val value: Int
) : Parcelable {
    @SerializedName("0")
    ANY(0),

    @SerializedName("1")
    FEMALE(1),

    @SerializedName("2")
    MALE(2)
}
