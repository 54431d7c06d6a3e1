package ru.pelraro.ads.model.dto

/**
 * One ad source of a banner: the provider's name (AdProviderType by name), for the RB server's own
 * formats the banner's extras, and the external provider's placement, load timeout (ms), inline
 * myTarget data and bid ids.
 */
data class AdProviderDto(
    val name: String,
    val extras: ExtrasDto?,
    val placementId: String = "",
    val timeout: Long = 0,
    val mytargetData: String? = null,
    val bid: String? = null,
    val prebidId: String? = null,
)
