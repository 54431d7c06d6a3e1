/*
 * Describes one mini widget item as Gson reads it and Parcelize writes it. The [type] constant
 * decides which fields apply: the currency fields for MW_EXCHANGE and the title and subtitle
 * otherwise. [action] and the header icon fields are shared by both kinds.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One item of the mini widgets: a currency rate (mw_exchange) or a title with a subtitle (any
 * other type), under a header icon, with a tap [action].
 */
@Parcelize
data class SuperAppMiniWidgetItemDto(
    @SerializedName("type")
    val type: TypeDto,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("action")
    val action: SuperAppUniversalWidgetActionDto,
    @SerializedName("header_icon")
    val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
    @SerializedName("header_icon_align")
    val headerIconAlign: HeaderIconAlignDto? = null,
    @SerializedName("is_crop_header_icon")
    val isCropHeaderIcon: Boolean? = null,
    @SerializedName("title")
    val title: TextDto? = null,
    @SerializedName("subtitle")
    val subtitle: TextDto? = null,
    @SerializedName("currency_name")
    val currencyName: String? = null,
    @SerializedName("currency_delta_percent")
    val currencyDeltaPercent: String? = null,
    @SerializedName("currency_default_symbol")
    val currencyDefaultSymbol: String? = null,
    @SerializedName("currency_default_value")
    val currencyDefaultValue: Float? = null
) : Parcelable {

    /**
     * Gson matches the type string against these SerializedName values. A string other than
     * mw_exchange or mw_steps matches no constant and leaves [type] null, even though it is
     * declared non-null.
     */
    enum class TypeDto(val value: String) {
        @SerializedName("mw_exchange")
        MW_EXCHANGE("mw_exchange"),
        @SerializedName("mw_steps")
        MW_STEPS("mw_steps");
    }

    /**
     * Places the header icon above or below the text. [value] holds the same string as the
     * SerializedName, e.g. BOTTOM.value is "bottom".
     */
    enum class HeaderIconAlignDto(val value: String) {
        @SerializedName("top")
        TOP("top"),
        @SerializedName("bottom")
        BOTTOM("bottom");
    }

    /**
     * Each text arrives as an object such as {"value": "..."} rather than a bare string, so title
     * and subtitle go through this wrapper. A missing value key leaves [value] null.
     */
    @Parcelize
    data class TextDto(
        @SerializedName("value")
        val value: String? = null
    ) : Parcelable
}
