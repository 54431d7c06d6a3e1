package ru.pelraro.ads.model.data

import ru.pelraro.ads.AdConfiguration

/**
 * One loaded ad configuration: its segment, how long it lives, whether external banners are
 * preloaded, the banners' design and the banners themselves. timestamp is when it was received.
 * A permanent config is kept until the banner count's minutes have passed since timestamp.
 */
data class AdConfig(
    val segment: String,
    val ttlSeconds: Int,
    val preloadEnabled: Boolean,
    val designConfig: AdConfiguration.DesignConfig?,
    val timestamp: Long,
    val banners: List<Banner>,
    val isPermanent: Boolean = false
)
