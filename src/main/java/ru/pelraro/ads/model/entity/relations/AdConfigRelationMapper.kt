/*
 * Turns a stored ad config relation into the AdConfig model, mapping each banner relation to one
 * banner subtype. The subtype is picked by which nested banner entity is non-null. Providers and
 * statistics always come from the relation, and the remaining fields come from that entity. Only
 * toAdConfig is reachable outside the module; toBanners is private to this file.
 */
package ru.pelraro.ads.model.entity.relations

import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.FolderBannerFilter
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.model.data.InMessageBannerFilter
import ru.pelraro.ads.model.data.InterstitialBanner

private fun List<AdBannerRelation>.toBanners(): List<Banner> {
    // Output keeps the input order and has one banner per relation, so positions line up with the
    // stored list.
    return map { relation ->
        when {
            // Checks run in a fixed order, so if several entities are set the folder banner wins,
            // then in-message, then interstitial.
            relation.banner.folderBanner != null -> {
                val entity = relation.banner.folderBanner
                // The filter merges the entity's filter and exclude values into one
                // FolderBannerFilter.
                FolderBanner(
                    providers = relation.providers,
                    statistic = relation.statistics,
                    settings = entity.settings,
                    filter = FolderBannerFilter.createFilter(entity.filter, entity.exclude),
                    position = entity.position,
                    closedTime = entity.closedTime
                )
            }
            relation.banner.inMessageBanner != null -> {
                val entity = relation.banner.inMessageBanner
                // The filter is parsed from the whitelist string together with frequency and
                // sender regex.
                InMessageBanner(
                    providers = relation.providers,
                    statistic = relation.statistics,
                    filter = InMessageBannerFilter.fromWhitelistString(
                        entity.filter.whitelist,
                        entity.filter.frequency,
                        entity.filter.senderRegex
                    ),
                    location = entity.location
                )
            }
            relation.banner.interstitialBanner != null -> {
                val entity = relation.banner.interstitialBanner
                InterstitialBanner(
                    providers = relation.providers,
                    statistic = relation.statistics,
                    timeout = entity.timeout,
                    location = entity.location
                )
            }
            else -> throw IllegalStateException("unknown banner type")
        }
    }
}

internal fun AdConfigRelation.toAdConfig(): AdConfig {
    // Scalar fields are copied unchanged; if any banner has no known type, the
    // IllegalStateException aborts the whole conversion.
    return AdConfig(
        preloadEnabled = config.preloadEnabled,
        ttlSeconds = config.ttlSeconds,
        segment = config.segment,
        designConfig = config.designConfig,
        timestamp = config.timestamp,
        banners = banners.toBanners()
    )
}
