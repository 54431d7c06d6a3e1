/*
 * Holds the data for a super app onboarding panel widget, which Gson maps from the JSON keys named
 * in the SerializedName annotations and which is Parcelable so it can be passed between Android
 * components.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsBaseActionDto
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code for every constructor property. The first six properties
 * are required and non-null, while the last five are nullable and default to null, so Kotlin
 * callers may leave them out.
 */
@Parcelize
data class SuperAppWidgetOnboardingPanelDto(
    @SerializedName("icon")
    val icon: List<SuperAppUniversalWidgetImageItemDto>,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("closable")
    val closable: Boolean,
    @SerializedName("action")
    val action: ExploreWidgetsBaseActionDto,
    @SerializedName("track_code")
    val trackCode: String,
    @SerializedName("accessibility")
    val accessibility: SuperAppAccessibilityDto? = null,
    @SerializedName("additional_header_icon")
    val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
    @SerializedName("header_right_type")
    val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    @SerializedName("weight")
    val weight: Float? = null,
    @SerializedName("type")
    val type: SuperAppWidgetPayloadTypesDto? = null,
) : Parcelable
