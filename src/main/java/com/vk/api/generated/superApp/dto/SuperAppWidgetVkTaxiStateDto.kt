/*
 * Holds one taxi widget state read from JSON, with Gson mapping each snake_case key to a property,
 * and is Parcelable so it can travel between Android components.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from the constructor properties; every property defaults to
 * null, so a key missing from the JSON leaves that property null.
 */
@Parcelize
data class SuperAppWidgetVkTaxiStateDto(
    @SerializedName("ride_status")
    val rideStatus: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("warning_text")
    val warningText: String? = null,
    @SerializedName("car_number")
    val carNumber: String? = null,
    @SerializedName("car_info")
    val carInfo: String? = null,
    @SerializedName("action_button")
    val actionButton: SuperAppWidgetActionButtonDto? = null
) : Parcelable
