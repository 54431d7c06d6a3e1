/*
 * Holds a sport widget's payload as a data class that Gson fills from JSON, where each
 * @SerializedName gives the snake_case key for its property.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcel code from the constructor properties, so a field added here is
 * carried across automatically; only title is non-nullable, and every other property defaults to
 * null.
 */
@Parcelize
data class SuperAppWidgetSportDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("app_id")
    val appId: Int? = null,
    @SerializedName("matches")
    val matches: List<SuperAppWidgetSportMatchDto>? = null,
    @SerializedName("button_extra")
    val buttonExtra: SuperAppWidgetButtonDto? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("accessibility")
    val accessibility: SuperAppAccessibilityDto? = null,
    @SerializedName("additional_header_icon")
    val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
    @SerializedName("header_right_type")
    val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    /** Вес виджета */
    @SerializedName("weight")
    val weight: Float? = null,
    @SerializedName("type")
    val type: SuperAppWidgetPayloadTypesDto? = null,
) : Parcelable
