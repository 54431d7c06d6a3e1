/*
 * Models the banner variant of a catalog item payload: a type tag, one promo banner, and a game
 * list that is null when the JSON omits it.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsMiniappsCatalogItemPayloadGameBannerDto(
    @SerializedName("type")
    val type: TypeDto,
    @SerializedName("banner")
    val banner: AppsGamesCatalogPromoBannerDto,
    @SerializedName("items")
    val items: List<AppsMiniappsCatalogGameDto>? = null
) : AppsMiniappsCatalogItemPayloadDto {
    @Parcelize
    enum class TypeDto(val value: String) : Parcelable {
        /**
         * Gson maps this constant to and from the annotation's string, not through the constructor
         * value.
         */
        @SerializedName("app_promo_banner")
        APP_PROMO_BANNER("app_promo_banner");
    }

}
