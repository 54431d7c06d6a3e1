/*
 * Widget preview types that Gson maps to and from the lowercase string in each constant's
 * SerializedName, the same string its value holds.
 */
package com.vk.api.generated.appWidgets.dto

import com.google.gson.annotations.SerializedName

/**
 * The widget type of appWidgets.getWidgetPreview; callers pass the constant's name.
 */
enum class AppWidgetsGetWidgetPreviewTypeDto(val value: String) {
    @SerializedName("text")
    TEXT("text"),

    @SerializedName("list")
    LIST("list"),

    @SerializedName("table")
    TABLE("table"),

    @SerializedName("tiles")
    TILES("tiles"),

    /**
     * Multi-word types keep the underscore on the wire: COMPACT_LIST is written and read as
     * compact_list.
     */
    @SerializedName("compact_list")
    COMPACT_LIST("compact_list"),

    @SerializedName("cover_list")
    COVER_LIST("cover_list"),

    @SerializedName("match")
    MATCH("match"),

    @SerializedName("matches")
    MATCHES("matches"),

    @SerializedName("donation")
    DONATION("donation");
}
