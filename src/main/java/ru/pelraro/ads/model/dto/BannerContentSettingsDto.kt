package ru.pelraro.ads.model.dto

/**
 * Where a location's banners stand in the letter list: the first at [position], each next one
 * [delta] letters further.
 */
data class BannerContentSettingsDto(
    val position: Long,
    val delta: Long?,
)
