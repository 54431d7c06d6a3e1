package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One widget of the super app's list as the server sends it: its kind and size, its ids, the
 * user's settings for it, and its payload with the payload's hash.
 */
@Parcelize
data class SuperAppItemDto(
    @SerializedName("type")
    val type: TypeDto,
    @SerializedName("size")
    val size: SizeDto,
    @SerializedName("uid")
    val uid: String? = null,
    @SerializedName("widget_id")
    val widgetId: String? = null,
    @SerializedName("payload")
    val payload: SuperAppWidgetPayloadDto? = null,
    @SerializedName("payload_hash")
    val payloadHash: String? = null,
    @SerializedName("is_enabled")
    val isEnabled: Boolean? = null,
    @SerializedName("is_unremovable")
    val isUnremovable: Boolean? = null,
    @SerializedName("is_updated_by_queue")
    val isUpdatedByQueue: Boolean? = null
) : Parcelable {

    /** The kinds of widget the mapper builds; the widget's type is the lower-cased name. */
    enum class TypeDto(val value: String) {
        @SerializedName("assistant_v2")
        ASSISTANT_V2("assistant_v2"),
        @SerializedName("music")
        MUSIC("music"),
        @SerializedName("covid_dynamic")
        COVID_DYNAMIC("covid_dynamic"),
        @SerializedName("mini_widgets")
        MINI_WIDGETS("mini_widgets"),
        @SerializedName("showcase_menu")
        SHOWCASE_MENU("showcase_menu"),
        @SerializedName("dock_block")
        DOCK_BLOCK("dock_block"),
        @SerializedName("vk_run")
        VK_RUN("vk_run"),
        @SerializedName("sport")
        SPORT("sport"),
        @SerializedName("exchange_rates")
        EXCHANGE_RATES("exchange_rates");
    }

    enum class SizeDto(val value: String) {
        @SerializedName("regular")
        REGULAR("regular"),
        @SerializedName("compact")
        COMPACT("compact");
    }
}
