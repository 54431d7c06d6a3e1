/*
 * Holds a widget button's title, app id and optional links, mapped to JSON keys and Parcelable.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both links may be absent, defaulting to null.
 */
@Parcelize
public data class SuperAppWidgetButtonDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("app_id")
    val appId: Int,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("webview_url")
    val webviewUrl: String? = null
) : Parcelable
