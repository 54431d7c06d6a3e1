/*
 * Holds one paginated catalog entry made of custom menu items, which Gson decodes field by field
 * from the JSON keys named in each SerializedName.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.superApp.dto.SuperAppCustomMenuItemDto
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code for these four fields, and a Kotlin caller that gives no
 * sectionId gets null.
 */
@Parcelize
data class AppsMiniappsCatalogItemPayloadAppPaginatedDto(
    @SerializedName("type")
    val type: AppsMiniappsCatalogItemPayloadAppPaginatedTypeDto,
    @SerializedName("items")
    val items: List<SuperAppCustomMenuItemDto>,
    @SerializedName("rows_count")
    val rowsCount: Int,
    @SerializedName("section_id")
    val sectionId: String? = null,
) : AppsMiniappsCatalogItemPayloadDto
