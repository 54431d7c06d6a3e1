package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A banner of an ad location: the ad sources to try in order and its statistics pixels.
 */
@JsonClass(generateAdapter = true)
data class AdBannerDto(
    @Json(name = "adSource") val providers: List<AdProviderDto>,
    val statistics: List<AdStatisticDto>?,
)
