/*
 * Converts a version-4 ad configuration DTO into an AdConfig, returning it together with the
 * non-fatal errors found while parsing. toAdConfig hands the DTO to parseBanners, which looks up
 * each ad's location by key and sends banner ads to folder or in-message parsing and interstitial
 * ads to interstitial parsing. Structural problems throw WrongFormatException or
 * NoBannersException and abort the whole conversion. These are a missing location type, an empty
 * banner list, a missing delta or a location that is not allowed. Unknown providers and folder
 * banners left without providers are only recorded as AdError and skipped.
 */
package ru.pelraro.ads.model.dto

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.FolderBannerFilter
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.model.data.InMessageBannerFilter
import ru.pelraro.ads.model.data.InterstitialBanner
import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.model.entity.AdParallaxExtras
import ru.pelraro.ads.model.entity.AdRbExtras
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.ExtrasType
import ru.pelraro.ads.model.entity.InMessageBannerEntity
import ru.pelraro.ads.model.entity.InterstitialEntity
import ru.pelraro.ads.model.error.AdError
import ru.pelraro.ads.model.error.NoBannersException
import ru.pelraro.ads.model.error.WrongFormatException

/**
 * Exceptions thrown by parseBanners are not caught here, so a single malformed ad makes the whole
 * conversion fail instead of returning a partial config.
 */
fun AdConfigDto.toAdConfig(): ResultWithReports<AdConfig> {
    val (banners, errors) = parseBanners(this, settings.locations)
    // The settings give no lifetime, preload flag or design: ttl 0 (the configured retry count
    // applies), no preload, no design. The current time records when this config was parsed.
    val settings = AdConfig(segment = segment, ttlSeconds = 0, preloadEnabled = false, designConfig = null, timestamp = System.currentTimeMillis(), banners = banners)
    return ResultWithReports(settings, errors)
}

/**
 * Banner ads are handled first and interstitial ads second, each group in the order of config.ads.
 * Only folder banners contribute errors to the report; the other paths either succeed or throw.
 */
private fun parseBanners(
    config: AdConfigDto,
    locations: Map<String, AdLocationDto>
): ResultWithReports<List<Banner>> {
    // A hash set, so errors that compare equal are reported only once.
    val allErrors = hashSetOf<AdError>()
    val bannersContent = config.ads
        .filterIsInstance<AdContentDto.AdContentBanner>()
    val banners: MutableList<Banner> = ArrayList()
    for (bannerContent in bannersContent) {
        val location = locations[bannerContent.location]
        // An ad whose location key is absent from the settings, or whose location has no type, is
        // rejected rather than skipped.
        if (location == null || location.type == null) {
            throw WrongFormatException("no location type ${bannerContent.location}", config.version)
        }
        // valueOf throws IllegalArgumentException when the type name matches no LocationType
        // constant. The empty-string fallback is never reached, because null was rejected above.
        val locationType = LocationType.valueOf(location.type ?: "")
        val bannerData = bannerContent.content
        val ignoreFolder = location.ignoreFolders
        val includeFolder = location.includeFolders
        val bannerContentSettings = bannerData.settings
        // These error-tracking statistics belong to the whole banner content and are appended to
        // the statistics of every folder banner built from it; in-message banners do not receive
        // them.
        val errorStatistics = mutableListOf<AdStatisticEntity>()
        bannerData.errorStats?.also { errors ->
            errors.externalProviderFail?.also { url -> errorStatistics += url.toStatisticEntity(AdStatisticEntity.ActionType.EXTERNAL_PROVIDER_ERROR) }
            errors.injectFail?.also { url -> errorStatistics += url.toStatisticEntity(AdStatisticEntity.ActionType.INJECT_MIN_LETTER_ERROR) }
            errors.requestTimeoutFail?.also { url -> errorStatistics += url.toStatisticEntity(AdStatisticEntity.ActionType.REQUEST_TIMEOUT_ERROR) }
        }
        val bannerContents = bannerData.banners
        // A banner ad with an empty banner list aborts parsing of the entire config, not just this
        // ad.
        if (bannerContents.isEmpty()) throw NoBannersException(config.version)
        val parsedBanners: List<Banner> = when (locationType) {
            // A folder location without settings yields no banners and no error, since positions
            // cannot be computed without them.
            LocationType.folder -> if (bannerContentSettings != null) {
                val (folderBanners, errors) = parseFolderBanners(
                    bannerContents,
                    errorStatistics,
                    bannerContentSettings,
                    includeFolder,
                    ignoreFolder,
                    config.version
                )
                allErrors.addAll(errors)
                folderBanners
            } else emptyList()
            LocationType.message,
            LocationType.msg_body,
            LocationType.messagebelow -> parseInMessageBanners(
                bannerContents,
                bannerContent.filters,
                locationType
            )
            else -> throw WrongFormatException(
                "wrong banner format",
                config.version
            )
        }
        banners.addAll(parsedBanners)
    }

    val interstitialContents = config.ads
        .filterIsInstance<AdContentDto.AdContentInterstitial>()
    val interstitials = ArrayList<InterstitialBanner>(interstitialContents.size)
    for (content in interstitialContents) {
        val location = locations[content.location]
        if (location == null || location.type == null) {
            throw WrongFormatException("no location type", config.version)
        }
        val bannerLocationType = LocationType.valueOf(location.type ?: "")

        // Interstitials are rejected for folder and message locations; every other type falls
        // through to parseInterstitialBanner.
        when (bannerLocationType) {
            LocationType.folder,
            LocationType.message -> throw WrongFormatException(
                "wrong interstitial format",
                config.version
            )
            else -> {}
        }
        val banner = parseInterstitialBanner(content.content, bannerLocationType)
        interstitials.add(banner)
    }

    // Result order: all banners first, then all interstitials.
    val parsedBanners = mutableListOf<Banner>().apply {
        addAll(banners)
        addAll(interstitials)
    }
    return ResultWithReports(parsedBanners, allErrors)
}

/**
 * Builds one FolderBanner per entry, placing each at a position derived from its index. Providers
 * that cannot be used are filtered out of each entry, and entries left with no providers are
 * dropped with a NoProvider error.
 */
private fun parseFolderBanners(
    bannerContents: List<AdBannerDto>,
    errorStatistics: List<AdStatisticEntity>,
    bannerContentSettings: BannerContentSettingsDto,
    onlyFolders: List<Long>?,
    ignoreFolders: List<Long>?,
    configVersion: String
): ResultWithReports<List<FolderBanner>> {
    val initialPosition = bannerContentSettings.position.toInt()
    val delta = bannerContentSettings.delta?.toInt()
    val folderBannerErrors = hashSetOf<AdError>()
    val parsedBannerContents = bannerContents.mapIndexed { index, bannerModel ->

        val position = when (index) {
            0 -> initialPosition
            else -> {
                if (delta == null) {
                    throw WrongFormatException(
                        "not enough data for position",
                        configVersion
                    )
                }
                // Example: position 3 and delta 5 give positions 3, 8 and 13 for indexes 0, 1 and
                // 2. A missing delta only fails once a second banner exists.
                delta * index + initialPosition
            }
        }

        val providers =
            bannerModel
                .providers
                .mapNotNull { banner ->

                    val mediaContent = banner.extras
                    val extras = mediaContent?.let {
                        val containerType = try {
                            // Matching is case-insensitive through uppercase(). An unrecognised
                            // type becomes UNSUPPORTED_FORMAT instead of failing the parse.
                            ExtrasType.valueOf(mediaContent.type.uppercase())
                        } catch (e: IllegalArgumentException) {
                            ExtrasType.UNSUPPORTED_FORMAT
                        }

                        val parallaxImage = mediaContent.parallaxImage?.let { parralax ->
                            val parallaxSize = parralax.first().size?.split("x")
                            AdParallaxExtras(
                                imageUrl = parralax.first().url,
                                imageWidth = parallaxSize?.get(0)?.toInt(),
                                imageHeight = parallaxSize?.get(1)?.toInt()
                            )
                        }

                        // Native fields are copied only for NATIVE and NATIVE_WEB containers;
                        // every other type carries no AdRbExtras.
                        val customImages = if (containerType == ExtrasType.NATIVE || containerType == ExtrasType.NATIVE_WEB) {
                            with(mediaContent) {
                                AdRbExtras(mediation, title, description, icon, image, rating, deepLink, callToAction?.text, externId, disclaimer, ageRestrictions)
                            }
                        } else null

                        AdExtras(mediaContent.bannerId, mediaContent.trackingLink, containerType, mediaContent.adChoices, parallaxImage, customImages)
                    }

                    // A PARALLAX extras type overrides the provider name, so the banner name is
                    // only consulted otherwise.
                    val providerType = if (extras?.type == ExtrasType.PARALLAX) AdProviderType.RB_SERVER_PARALLAX else AdProviderType.fromName(banner.name)
                    // providers up to RB_SERVER_MULTIFORMAT cannot be used without extras
                    if (providerType <= AdProviderType.RB_SERVER_MULTIFORMAT && extras == null || providerType == AdProviderType.UNKNOWN) {
                        if (providerType == AdProviderType.UNKNOWN) {
                            folderBannerErrors.add(
                                AdError.UnsupportedProvider(position, banner.name)
                            )
                        }
                        return@mapNotNull null
                    }

                    val provider = banner.toProviderEntity(extras, providerType)
                    // Provider statistics come from the extras and are empty when the provider has
                    // no extras.
                    provider.statistics =
                        mediaContent
                            ?.statistics
                            ?.map { it.url.toStatisticEntity(AdStatisticEntity.ActionType.parse(it.type)) }
                            ?: listOf()

                    provider
                }

        // Banner-level statistics come first, followed by the location-wide error statistics
        // gathered in parseBanners.
        val statistics =
            (bannerModel
                .statistics
                ?.map { it.url.toStatisticEntity(AdStatisticEntity.ActionType.parse(it.type)) }
                ?: listOf())
                .toMutableList().apply { addAll(errorStatistics) }

        // Dropping a banner here does not shift the positions of later banners, because each
        // position was computed from the original index.
        if (providers.isEmpty()) {
            folderBannerErrors.add(AdError.NoProvider(position))
            null
        } else {
            val settings = bannerContentSettings.toSettingsEntity()
            FolderBanner(
                providers,
                statistics,
                settings,
                FolderBannerFilter.createFilterFromIds(onlyFolders, ignoreFolders),
                0L,
                position
            )
        }


    }.filterNotNull()

    return ResultWithReports(parsedBannerContents, folderBannerErrors)
}

/**
 * Unlike folder parsing, every provider is kept without checking its type or extras. The same
 * location filters apply to each banner, and nothing is ever reported as an error.
 */
private fun parseInMessageBanners(
    bannerContents: List<AdBannerDto>,
    bannerContentFilters: AdFiltersDto?,
    locationType: LocationType
): List<InMessageBanner> {
    val inMessageBannerModels = ArrayList<InMessageBanner>(bannerContents.size)
    for (banner in bannerContents) {
        val providers = banner.providers.map { it.toProviderEntity() }
        val statistics =
            banner.statistics?.map { it.url.toStatisticEntity(AdStatisticEntity.ActionType.parse(it.type)) }
                ?: emptyList()
        // message maps to DFP and msg_body to MSG_TOP; messagebelow, the only other type
        // parseBanners sends here, maps to MSG_BOT.
        val location = when (locationType) {
            LocationType.message -> InMessageBannerEntity.Location.DFP
            LocationType.msg_body -> InMessageBannerEntity.Location.MSG_TOP
            else -> InMessageBannerEntity.Location.MSG_BOT
        }
        val inMessageBannerModel = InMessageBanner(
            providers,
            statistics,
            filter = InMessageBannerFilter.fromWhitelistList(
                bannerContentFilters?.recipients,
                null,
                bannerContentFilters?.senders
            ),
            location = location
        )

        inMessageBannerModels.add(inMessageBannerModel)
    }
    return inMessageBannerModels
}

/**
 * Builds one InterstitialBanner from the DTO, keeping all of its providers and statistics.
 */
private fun parseInterstitialBanner(
    interstitialDto: InterstitialDto,
    locationType: LocationType
): InterstitialBanner {
    val providers = interstitialDto.providers.map { it.toProviderEntity() }
    val statistics =
        interstitialDto.statistics?.map { it.url.toStatisticEntity(AdStatisticEntity.ActionType.parse(it.type)) }
            ?: emptyList()
    // send and splash map to their own locations; all other types allowed by parseBanners,
    // msg_body and messagebelow, become READ.
    val location = when (locationType) {
        LocationType.send -> InterstitialEntity.Location.SEND
        LocationType.splash -> InterstitialEntity.Location.SPLASH
        else -> InterstitialEntity.Location.READ
    }
    // A missing settings block or timeout yields a timeout of 0.
    val timeout = interstitialDto.settings?.timeout ?: 0L
    return InterstitialBanner(
        providers,
        statistics,
        timeout,
        location
    )
}
