package com.vk.api.generated.friends.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The order friends.get returns the friends in; [value] is its name in the request. */
@Parcelize
enum class FriendsGetOrderDto(
    val value: String
) : Parcelable {
    @SerializedName("hints")
    HINTS("hints"),

    @SerializedName("random")
    RANDOM("random"),

    @SerializedName("mobile")
    MOBILE("mobile"),

    @SerializedName("name")
    NAME("name")
}
