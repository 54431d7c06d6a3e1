/*
 * Gson maps each field token back to a constant through @SerializedName, while [value] supplies
 * the same token when a request names the fields it wants.
 */
package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A community field that groups.getById is asked to return; [value] is its name in the request. */
@Parcelize
enum class GroupsFieldsDto(
    val value: String
) : Parcelable {
    /**
     * Each constant here matches a property of GroupsGroupFullDto under the same JSON name, so the
     * two lists change together.
     */
    @SerializedName("id")
    ID("id"),

    @SerializedName("name")
    NAME("name"),

    @SerializedName("screen_name")
    SCREEN_NAME("screen_name"),

    @SerializedName("is_closed")
    IS_CLOSED("is_closed"),

    @SerializedName("type")
    TYPE("type"),

    @SerializedName("is_member")
    IS_MEMBER("is_member"),

    @SerializedName("description")
    DESCRIPTION("description"),

    @SerializedName("members_count")
    MEMBERS_COUNT("members_count"),

    /**
     * The four photo sizes are separate String properties there.
     */
    @SerializedName("photo_50")
    PHOTO_50("photo_50"),

    @SerializedName("photo_100")
    PHOTO_100("photo_100"),

    @SerializedName("photo_200")
    PHOTO_200("photo_200"),

    @SerializedName("photo_400")
    PHOTO_400("photo_400")
}
