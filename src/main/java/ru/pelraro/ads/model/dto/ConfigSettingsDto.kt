package ru.pelraro.ads.model.dto

/**
 * The config's settings: its scheme version, whether the ad log is on ("true"/"false") and its
 * locations by id.
 */
data class ConfigSettingsDto(
    val version: String,
    val logging: String?,
    val locations: Map<String, AdLocationDto>,
)
