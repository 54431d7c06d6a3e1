package ru.pelraro.ads.model.dto

/**
 * An ad location of the config: its [type] (a [LocationType] name) and, for the letter list, the
 * folders it is limited to or kept out of.
 */
data class AdLocationDto(
    val type: String?,
    val includeFolders: List<Long>?,
    val ignoreFolders: List<Long>?,
)
