/*
 * Builds the domain ad configuration from its DTO. map assembles an AdConfigImpl, hands the
 * design, consent-manager and tracking sub-objects to private helpers, and copies the remaining
 * flags and numbers, converting numeric fields with toInt(). The helpers keep no state, so one
 * mapper can serve any number of calls.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AdConfig
import ru.pelraro.config.Configuration.AdConfigImpl
import ru.pelraro.mailapp.DTOConfiguration.Config.AdConfig as DTOAdConfig
import ru.pelraro.mailapp.DTOConfiguration.Config.AdConfig.ConsentManager
import ru.pelraro.mailapp.DTOConfiguration.Config.AdConfig.Design
import ru.pelraro.mailapp.DTOConfiguration.Config.AdConfig.TrackingConfig

internal class DTOAdConfigMapper : DTOMapper<DTOAdConfig, AdConfig> {

    /**
     * Enum.valueOf matches showStrategy by exact, case-sensitive constant name. An unknown or
     * differently cased value throws IllegalArgumentException, which ends the whole map call.
     */
    private fun mapConsentManager(from: ConsentManager): AdConfig.ConsentManager =
        AdConfig.ConsentManager(
            from.sdkId.toInt(),
            from.serverDomain,
            from.consentsStrings,
            AdConfig.ConsentManagerShowStrategy.valueOf(from.showStrategy),
            from.isForceLoadAd,
            from.isForceCmpServerUpdate
        )

    private fun mapDesign(from: Design): AdConfig.DesignConfig =
        with(from) {
            AdConfig.DesignConfig(
                isShowClose,
                isSquareIcon,
                isColoredBackground,
                isAdsIconBackgroundEnabled,
                isButtonForMtMultiformatEnabled,
                showDisclaimerDuration.toInt(),
                isLabelVisible)
        }

    private fun mapTrackingConfig(from: TrackingConfig): AdConfig.TrackingConfig =
        AdConfig.TrackingConfig(from.bannerMinHeightPercent.toInt(), from.bannerShownMilliseconds.toInt())

    /**
     * Arguments are positional, so their order must match AdConfigImpl's constructor. isNewAdStyle
     * is read from the design DTO, and mtCacheClearStrategy goes through valueOf, which throws the
     * same way.
     */
    override fun map(from: DTOAdConfig): AdConfig {
        return AdConfigImpl(
            from.design.isNewAdStyle,
            mapDesign(from.design),
            mapConsentManager(from.consentManager),
            AdConfig.MyTargetCacheClearStrategy.valueOf(from.mtCacheClearStrategy),
            mapTrackingConfig(from.trackingConfig),
            from.mtCachedBannerTtl.toInt(),
            from.isMtHandleDataEnabled,
            from.ttlOverride.toInt(),
            from.preloadCacheDuration.toInt(),
            from.isMobileAdsInitializationEnabled,
            from.isEnabledInFilteredFolder,
            from.scheme,
            from.isNewModule,
            from.isNewModuleLoading,
            from.isNewModuleStats,
            from.isApplovinInitOnStart,
            from.isMtLoadWithVideo,
            from.isMtPreloadWithVideo
        )
    }
}
