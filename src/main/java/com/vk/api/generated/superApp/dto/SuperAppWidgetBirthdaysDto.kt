/*
 * Carries a birthdays widget's fields, mapped to JSON keys by Gson's SerializedName, and made
 * Parcelable by Parcelize so it can travel in Android bundles and intents.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only title has no default; every other property is nullable and null when the constructor omits
 * it.
 */
@Parcelize
public data class SuperAppWidgetBirthdaysDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("is_local")
    val isLocal: Boolean? = null,
    @SerializedName("link")
    val link: String? = null,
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
