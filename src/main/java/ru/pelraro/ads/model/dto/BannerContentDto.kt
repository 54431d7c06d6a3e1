package ru.pelraro.ads.model.dto

/**
 * A location's banners with their placement settings and the pixels called when they fail.
 */
data class BannerContentDto(
    val settings: BannerContentSettingsDto?,
    val errorStats: ErrorStatDto?,
    val banners: List<AdBannerDto>,
)
