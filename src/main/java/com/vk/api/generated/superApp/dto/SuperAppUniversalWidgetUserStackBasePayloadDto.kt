/*
 * Holds a user stack widget payload that Gson maps from JSON and Android can parcel: image blocks,
 * plus an optional action and count.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperAppUniversalWidgetUserStackBasePayloadDto(
    @SerializedName("items")
    val items: List<SuperAppUniversalWidgetImageBlockDto>,
    @SerializedName("action")
    val action: SuperAppUniversalWidgetActionDto? = null,
    @SerializedName("count")
    val count: Int? = null
) : Parcelable
