/*
 * Carries a Gson-parsed count with hint app items; count is its own field, so nothing here ties it
 * to items.size.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsGetRecommendationsResponseDto(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsHintAppItemDto>,
) : Parcelable
