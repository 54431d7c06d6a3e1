/*
 * Carries one parsed ad scheme: segment, version, ttl and preload are required, while parallax,
 * banners, the in-message banner and interstitial may be null.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.pelraro.ads.model.dto.InterstitialDto

@JsonClass(generateAdapter = true)
internal data class AdOmicronSchemeDto(
    val segment: String,
    val version: String,
    val ttl: Int,
    val preload: Boolean,
    val parallax: OmicronParallaxDto?,
    val banners: OmicronBannersDto?,
    @Json(name = "in_message_banners") val inMessageBanners: InMessageBannerDto?,
    val interstitial: List<InterstitialDto>?
)
