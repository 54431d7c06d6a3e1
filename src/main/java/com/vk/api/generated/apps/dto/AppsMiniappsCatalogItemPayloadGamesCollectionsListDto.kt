/*
 * Models the collections-list variant of a catalog item payload, filled by Gson from the "type"
 * and "collections" keys; its type enum is declared outside this class.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsMiniappsCatalogItemPayloadGamesCollectionsListDto(
    @SerializedName("type")
    val type: AppsMiniappsCatalogItemPayloadGamesCollectionsListTypeDto,
    @SerializedName("collections")
    val collections: List<AppsGamesCatalogCollectionDto>
) : AppsMiniappsCatalogItemPayloadDto
