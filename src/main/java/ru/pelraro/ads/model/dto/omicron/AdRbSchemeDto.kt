package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass

/**
 * The RB server's ad scheme: the parallax banner, the folder banners and their statistics, each
 * optional.
 */
@JsonClass(generateAdapter = true)
data class AdRbSchemeDto(
    val parallax: ParallaxRbDto?,
    val banners: List<BannersRbDto>?,
    val statistics: StatRbDto?,
)
