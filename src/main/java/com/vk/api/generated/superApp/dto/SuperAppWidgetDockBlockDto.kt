/*
 * Holds an optional list of custom menu items, together with style, tracking, accessibility,
 * header, weight and payload-type settings. Each field maps to one snake_case JSON key through
 * Gson. Each field defaults to null when it is absent.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so Kotlin callers can build an empty instance and set only the
 * fields they need.
 */
@Parcelize
data class SuperAppWidgetDockBlockDto(
    @SerializedName("new_style")
    val newStyle: Boolean? = null,
    @SerializedName("items")
    val items: List<SuperAppCustomMenuItemDto>? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("accessibility")
    val accessibility: SuperAppAccessibilityDto? = null,
    @SerializedName("additional_header_icon")
    val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
    @SerializedName("header_right_type")
    val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    @SerializedName("weight")
    val weight: Float? = null,
    @SerializedName("type")
    val type: SuperAppWidgetPayloadTypesDto? = null
) : Parcelable
