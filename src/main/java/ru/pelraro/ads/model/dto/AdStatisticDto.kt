package ru.pelraro.ads.model.dto

/**
 * A statistics pixel of a banner: the address to call and the action it counts
 * (AdStatisticEntity.ActionType by name).
 */
data class AdStatisticDto(
    val url: String,
    val type: String,
)
