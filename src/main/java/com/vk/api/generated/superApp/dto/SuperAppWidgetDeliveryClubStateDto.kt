/*
 * Holds two required strings that Gson reads from the JSON keys label and button_label; the
 * parcelize plugin makes the class Parcelable.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperAppWidgetDeliveryClubStateDto(
    @SerializedName("label")
    val label: String,
    @SerializedName("button_label")
    val buttonLabel: String
) : Parcelable
