/*
 * Lists the catalog and search screens; each constant's value repeats its serialized name, so both
 * give the same string.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class AppsGetRecommendationsScreenDto(val value: String) : Parcelable {
    @SerializedName("catalog")
    CATALOG("catalog"),

    @SerializedName("search")
    SEARCH("search"),
}
