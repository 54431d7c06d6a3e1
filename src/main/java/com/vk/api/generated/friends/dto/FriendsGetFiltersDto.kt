package com.vk.api.generated.friends.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A filter of friends.get; [value] is its name in the request. */
@Parcelize
enum class FriendsGetFiltersDto(
    val value: String
) : Parcelable {
    @SerializedName("mutual")
    MUTUAL("mutual"),

    @SerializedName("contacts")
    CONTACTS("contacts"),

    @SerializedName("mutual_contacts")
    MUTUAL_CONTACTS("mutual_contacts")
}
