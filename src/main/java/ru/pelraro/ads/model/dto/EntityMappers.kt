package ru.pelraro.ads.model.dto

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.model.data.InterstitialBanner
import ru.pelraro.ads.model.entity.AdConfigEntity
import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.FolderBannerEntity
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity
import ru.pelraro.ads.model.entity.InMessageBannerEntity
import ru.pelraro.ads.model.entity.InterstitialEntity

/** A statistics pixel of the given action, not yet tied to a stored banner or provider. */
internal fun String.toStatisticEntity(actionType: AdStatisticEntity.ActionType) =
    AdStatisticEntity(this, actionType, null, null)

/** A provider not yet tied to a stored banner; its statistics are attached by the caller. */
internal fun AdProviderDto.toProviderEntity(extras: AdExtras?, providerType: AdProviderType) =
    AdProviderEntity(extras, providerType, placementId, timeout, null, mytargetData, bid, prebidId, null)

/** Providers of letter banners and interstitials carry no extras; the type comes from the name. */
internal fun AdProviderDto.toProviderEntity() = toProviderEntity(null, AdProviderType.fromName(name))

internal fun BannerContentSettingsDto.toSettingsEntity() = FolderBannerSettingsEntity(closedTimeout = closedTimeout)

internal fun AdConfig.toConfigEntity() =
    AdConfigEntity(segment, ttlSeconds, preloadEnabled, designConfig, timestamp)

internal fun FolderBanner.toFolderBannerEntity() =
    FolderBannerEntity(settings, filter?.getFilterString(), filter?.getFilterStringAlt(), position, closedTime)

/** The whitelist is stored comma-separated, as InMessageBannerFilter.fromWhitelistString reads it. */
internal fun InMessageBanner.toInMessageBannerEntity() = InMessageBannerEntity(
    InMessageBannerEntity.Filter(filter.senderRegex, filter.whitelist?.joinToString(","), filter.frequency),
    location
)

internal fun InterstitialBanner.toInterstitialBannerEntity() = InterstitialEntity(timeout, location)
