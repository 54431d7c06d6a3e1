/*
 * Models the horizontal game-list variant of a catalog item payload: a type tag plus a required
 * list of catalog games, parcelled through kotlinx.parcelize.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsMiniappsCatalogItemPayloadGamesHorizontalListDto(
    @SerializedName("type")
    val type: TypeDto,
    @SerializedName("items")
    val items: List<AppsMiniappsCatalogGameDto>
) : AppsMiniappsCatalogItemPayloadDto {
    @Parcelize
    enum class TypeDto(val value: String) : Parcelable {
        /**
         * This is the only constant, so Gson yields null for any other "type" string.
         */
        @SerializedName("games_horizontal_list")
        GAMES_HORIZONTAL_LIST("games_horizontal_list");
    }

}
