package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The type tag of a games collections payload.
 */
@Parcelize
enum class AppsMiniappsCatalogItemPayloadGamesCollectionsListTypeDto(val value: String) : Parcelable {
    @SerializedName("games_collections_list")
    GAMES_COLLECTIONS_LIST("games_collections_list");
}
