package ru.pelraro.ads.model.dto

/**
 * One ad source of a banner: the provider's name (AdProviderType by name) and, for the RB
 * server's own formats, the banner's extras.
 */
data class AdProviderDto(
    val name: String,
    val extras: ExtrasDto?,
)
