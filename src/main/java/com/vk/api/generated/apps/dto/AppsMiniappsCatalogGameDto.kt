/*
 * Holds one game entry of the mini-apps catalog, with only the id required.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code, so this object can travel in an Android Bundle.
 */
@Parcelize
data class AppsMiniappsCatalogGameDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("webview_url")
    val webviewUrl: String? = null,
    @SerializedName("uid")
    val uid: String? = null
) : Parcelable
