/*
 * Carries the header of a catalog item: a required title text with an optional subtitle and
 * button, each read from its annotated JSON key.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsBaseButtonDto
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsBaseTextDto
import kotlinx.parcelize.Parcelize

/**
 * Title is the only field without a null default.
 */
@Parcelize
data class AppsMiniappsCatalogItemHeaderDto(
    @SerializedName("title")
    val title: ExploreWidgetsBaseTextDto,
    @SerializedName("subtitle")
    val subtitle: ExploreWidgetsBaseTextDto? = null,
    @SerializedName("button")
    val button: ExploreWidgetsBaseButtonDto? = null
) : Parcelable
