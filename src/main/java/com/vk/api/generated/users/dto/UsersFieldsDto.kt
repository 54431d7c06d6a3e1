/*
 * Names the profile fields a users request can ask for. Each constant keeps the same text in
 * [value] and in its @SerializedName, so the request text and Gson's JSON form of the constant
 * agree. Parcelize lets a chosen set of fields travel in a Bundle.
 */
package com.vk.api.generated.users.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A profile field that users.get and users.search are asked to return; [value] is its name in the request. */
@Parcelize
enum class UsersFieldsDto(
    val value: String
) : Parcelable {
    @SerializedName("bdate")
    BDATE("bdate"),

    @SerializedName("bdate_visibility")
    BDATE_VISIBILITY("bdate_visibility"),

    @SerializedName("city")
    CITY("city"),

    @SerializedName("country")
    COUNTRY("country"),

    /**
     * UsersUserFullDto reads these two into firstNameNom and lastNameNom.
     */
    @SerializedName("first_name_nom")
    FIRST_NAME_NOM("first_name_nom"),

    @SerializedName("last_name_nom")
    LAST_NAME_NOM("last_name_nom"),

    @SerializedName("photo")
    PHOTO("photo"),

    /**
     * Of the photo fields, only these four sizes have a property in UsersUserFullDto.
     */
    @SerializedName("photo_50")
    PHOTO_50("photo_50"),

    @SerializedName("photo_100")
    PHOTO_100("photo_100"),

    @SerializedName("photo_200")
    PHOTO_200("photo_200"),

    @SerializedName("photo_400")
    PHOTO_400("photo_400"),

    @SerializedName("photo_max_orig")
    PHOTO_MAX_ORIG("photo_max_orig"),

    @SerializedName("sex")
    SEX("sex"),

    @SerializedName("timezone")
    TIMEZONE("timezone")
}
