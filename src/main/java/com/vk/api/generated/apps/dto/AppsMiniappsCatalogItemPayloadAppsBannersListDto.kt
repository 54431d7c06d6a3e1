/*
 * Describes a catalog entry holding a list of game banners, tagged by a type that Gson reads from
 * the type key into the nested enum.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsMiniappsCatalogItemPayloadAppsBannersListDto(
    @SerializedName("type")
    val type: TypeDto,
    @SerializedName("items")
    val items: List<AppsMiniappsCatalogGameDto>,
) : AppsMiniappsCatalogItemPayloadDto {
    /**
     * The value string equals each constant's SerializedName, so code can get the wire form
     * without going through Gson.
     */
    @Parcelize
    @Suppress("unused")
    enum class TypeDto(val value: String):Parcelable {
        /**
         * This is the enum's single constant, so this one string is the only type tag it can hold.
         */
        @SerializedName("apps_banners_list")
        APPS_BANNERS_LIST("apps_banners_list");
    }
}
