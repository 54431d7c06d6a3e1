package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Whose scopes apps.getScopes lists: a user's or a community's.
 */
@Parcelize
enum class AppsGetScopesTypeDto(val value: String) : Parcelable {
    @SerializedName("user")
    USER("user"),

    @SerializedName("group")
    GROUP("group");
}
