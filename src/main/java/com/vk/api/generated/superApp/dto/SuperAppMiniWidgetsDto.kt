/*
 * Models a mini-widget block that Gson reads from JSON and Parcelize lets Android pass between
 * components. Only widgetSize is non-nullable; the other fields are optional and default to null
 * when the object is built in Kotlin.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class SuperAppMiniWidgetsDto(
    @SerializedName("widget_size")
    public val widgetSize: WidgetSizeDto,
    @SerializedName("items")
    public val items: List<SuperAppMiniWidgetItemDto>? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("accessibility")
    public val accessibility: SuperAppAccessibilityDto? = null,
    @SerializedName("additional_header_icon")
    public val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
    @SerializedName("header_right_type")
    public val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    @SerializedName("weight")
    public val weight: Float? = null,
    @SerializedName("type")
    public val type: SuperAppWidgetPayloadTypesDto? = null
) : Parcelable {
    @Parcelize
    public enum class WidgetSizeDto(
        public val `value`: String
    ) : Parcelable {
        @SerializedName("big")
        BIG("big"),
        @SerializedName("small")
        SMALL("small");
    }
}
