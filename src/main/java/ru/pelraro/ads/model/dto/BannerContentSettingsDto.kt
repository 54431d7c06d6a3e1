package ru.pelraro.ads.model.dto

/**
 * Where a location's banners stand in the letter list: the first at [position], each next one
 * [delta] letters further; a banner the user closed stays hidden [closedTimeout] seconds.
 */
data class BannerContentSettingsDto(
    val position: Long,
    val delta: Long?,
    val closedTimeout: Long?,
)
