package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

/**
 * The ad config as the server sends it: its version, the user's segment, the settings and the ads
 * of each location.
 */
@JsonClass(generateAdapter = true)
class AdConfigDto(
    val version: String,
    val segment: String,
    val settings: ConfigSettingsDto,
    val ads: List<AdContentDto>,
)
