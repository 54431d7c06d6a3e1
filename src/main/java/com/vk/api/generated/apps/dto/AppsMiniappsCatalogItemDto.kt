/*
 * Describes one mini-apps catalog item: a required id and payload, plus an optional track code,
 * header and footer, each matched to the JSON key in its annotation.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsBaseFooterDto
import kotlinx.parcelize.Parcelize

/**
 * When built in Kotlin, id and payload must be given and the other three fall back to null.
 */
@Parcelize
data class AppsMiniappsCatalogItemDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("payload")
    val payload: AppsMiniappsCatalogItemPayloadDto,
    @SerializedName("trackcode")
    val trackcode: String? = null,
    @SerializedName("header")
    val header: AppsMiniappsCatalogItemHeaderDto? = null,
    @SerializedName("footer")
    val footer: ExploreWidgetsBaseFooterDto? = null
) : Parcelable
