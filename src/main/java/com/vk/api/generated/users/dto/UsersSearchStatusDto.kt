/*
 * Maps each relationship status filter to its number. [value] holds that number as an Int, and the
 * @SerializedName holds the same digit as text, so Gson writes and reads the constant as that
 * digit.
 */
package com.vk.api.generated.users.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The relationship status filter of users.search, sent as its number. */
@Parcelize
enum class UsersSearchStatusDto(
    val value: Int
) : Parcelable {
    @SerializedName("0")
    NOT_SPECIFIED(0),

    @SerializedName("1")
    NOT_MARRIED(1),

    @SerializedName("2")
    RELATIONSHIP(2),

    @SerializedName("3")
    ENGAGED(3),

    @SerializedName("4")
    MARRIED(4),

    @SerializedName("5")
    COMPLICATED(5),

    @SerializedName("6")
    ACTIVELY_SEARCHING(6),

    @SerializedName("7")
    IN_LOVE(7)
}
