/*
 * Carries a Gson-parsed count and a list of hint app items, and can be passed between Android
 * components as a Parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsGetRecentsResponseDto(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsHintAppItemDto>,
) : Parcelable
