/*
 * Converts a BannersContent payload from the data layer into ad-model banners: one FolderBanner
 * for each entry in data.banners, or a single InMessageBanner built from the first entry. Each ad
 * provider in a banner becomes an AdProviderEntity that holds extras, a provider type, a timeout
 * and its own statistics. Banner-level statistics join the payload-wide list with the banner's own
 * list. The two public methods keep no state and share only the private statistic converter.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.FolderBannerFilter
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.model.data.InMessageBannerFilter
import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.model.entity.AdParallaxExtras
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdRbExtras
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.ExtrasType
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity
import ru.pelraro.ads.model.entity.InMessageBannerEntity
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.data.entities.ad.AdsStatistic
import ru.pelraro.data.entities.ad.BannersContent

object AdBannerMapper {

    @JvmStatic
    fun toFolderBanners(data: BannersContent): List<FolderBanner> {
        return mutableListOf<FolderBanner>().apply {
            // The settings entity and the location filter are built once and shared by every
            // FolderBanner in the result.
            val entity = FolderBannerSettingsEntity(
                data.settings.letterInjectionMin,
                data.settings.closeTimeout,
                data.settings.prefetchDistance,
                data.settings.isForegroundReloadEnabled)
            val filter = FolderBannerFilter.createFilterFromIds(data.location.filter?.toList(), data.location.exclude?.toList())
            data.banners.forEachIndexed { index, adBanner ->
                val firstPosition = data.settings.firstPosition + (data.settings.interval + 1) * index
                val adExtrasList: List<AdProviderEntity> = adBanner.adsProviders.map { item ->
                    val rbExtras = AdRbExtras(
                        title = item.title,
                        description = item.description,
                        iconUrl = item.iconUrl,
                        imageUrl = item.imageUrl,
                        rating = item.rating.toString(),
                        deepLink = item.deepLink,
                        callToAction = item.ctaTitle,
                        externId = item.externId,
                        disclaimer = item.disclaimerDescription,
                        ageRestrictions = item.ageRestrictions)

                    // Parallax extras exist only when at least one parallax image is present, and
                    // only the first image is used; with no images the value is null and the
                    // landscape and portrait images are ignored.
                    val parallaxExtras = item.parallaxImages.firstOrNull()?.let {
                        val extra = AdParallaxExtras(
                            it.url,
                            it.width,
                            it.height,
                            adBanner.parallaxPlaces,
                            adBanner.parallaxCompatPlaces
                        )
                        // The landscape variant goes in nextExtras and the portrait variant in
                        // prevExtras, and both reuse the places of the base extra.
                        item.parallaxLandscapeImage?.let {
                            extra.nextExtras = AdParallaxExtras(
                                it.url,
                                it.width,
                                it.height,
                                extra.places,
                                extra.compactPlaces
                            )
                        }
                        item.parallaxPortraitImage?.let {
                            extra.prevExtras = AdParallaxExtras(
                                it.url,
                                it.width,
                                it.height,
                                extra.places,
                                extra.compactPlaces
                            )
                        }
                        return@let extra
                    }
                    // A null bannerIdExtra becomes 0L, and the extras type is looked up by the
                    // banner type's enum name, so valueOf throws IllegalArgumentException if no
                    // constant has that name.
                    val extras = AdExtras(
                        item.bannerIdExtra ?: 0L,
                        item.trackLink,
                        ExtrasType.valueOf(item.bannerType.name),
                        item.adchoicesString,
                        parallaxExtras,
                        rbExtras)
                    // A PARALLAX banner type sets the provider type to RB_SERVER_PARALLAX; any
                    // other type is matched by enum name and throws if no constant has that name.
                    AdProviderEntity(
                        extras,
                        if (item.bannerType == AdsProvider.BannerType.PARALLAX) AdProviderType.RB_SERVER_PARALLAX else AdProviderType.valueOf(item.type.name),
                        item.placementId,
                        item.delayTimeout.toLong(),
                        null,
                        item.mytargetData,
                        item.bid,
                        item.prebidId,
                        adBanner.id).apply {
                        // The id and statistics are not constructor parameters, so they are set in
                        // apply on the new entity.
                        id = item.id.toLong()
                        statistics = item.statistics.map { toStatisticEntity(it) }
                    }
                }
                // Statistics keep their order, with the payload-wide entries first and the
                // banner's own entries after them.
                add(FolderBanner(
                    adExtrasList,
                    data.statistics.map { toStatisticEntity(it) } + adBanner.statistics.map { toStatisticEntity(it) },
                    entity,
                    filter,
                    adBanner.closeTimestamp,
                    firstPosition,
                    adBanner.isExpired
                ))
            }
        }
    }

    @JvmStatic
    fun toInMessageBanner(data: BannersContent): InMessageBanner {
        // first() throws NoSuchElementException when banners is empty, and any banners after the
        // first are ignored.
        val adBanner = data.banners.first()
        // Every provider is set to GOOGLE_DFP whatever its own type, and it gets no extras, no
        // mytarget data and no bid.
        val adExtrasList = adBanner.adsProviders.map { item ->
            AdProviderEntity(
                null,
                AdProviderType.GOOGLE_DFP,
                item.placementId,
                item.delayTimeout.toLong(),
                null,
                null,
                null,
                item.prebidId,
                adBanner.id).apply {
                id = item.id.toLong()
                statistics = item.statistics.map { toStatisticEntity(it) }
            }
        }
        // The filter is built from the whitelist rules, the frequency and the sender regex, and
        // the location is always DFP.
        return InMessageBanner(
            adExtrasList,
            data.statistics.map { toStatisticEntity(it) } + adBanner.statistics.map { toStatisticEntity(it) },
            InMessageBannerFilter.fromWhitelistList(data.whitelist.map { it.rule }.toList(), data.frequency, data.senderRegex),
            InMessageBannerEntity.Location.DFP
        )
    }

    /**
     * The action type is matched by enum name through parse, and the two remaining fields are left
     * null.
     */
    private fun toStatisticEntity(it: AdsStatistic) = AdStatisticEntity(
        it.statisticUrl, AdStatisticEntity.ActionType.parse(it.actionType.name), null, null)
}
