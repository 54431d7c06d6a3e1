package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Fields of users and communities a request asks for; [value] is the field's name in the request
 * (the same names as UsersFieldsDto).
 */
@Parcelize
enum class BaseUserGroupFieldsDto(
    val value: String
) : Parcelable {
    @SerializedName("photo_50")
    PHOTO_50("photo_50"),

    @SerializedName("photo_100")
    PHOTO_100("photo_100"),

    @SerializedName("photo_200")
    PHOTO_200("photo_200")
}
