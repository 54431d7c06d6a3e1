/*
 * Names two screens, catalog and search; Gson maps each JSON string to its constant through
 * @SerializedName.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class AppsGetRecentsScreenDto(val value: String) : Parcelable {
    @SerializedName("catalog")
    CATALOG("catalog"),

    @SerializedName("search")
    SEARCH("search"),
}
