/*
 * Forwards myTarget ad events to AdAnalytics, pairing each with the banner's position and the ad's
 * adId. Click, load-failure, cached and outcome events also carry the provider index and the
 * placement. The three video events send only position, adId and placement. Open methods let
 * subclasses change how clicks, loads and outcomes are reported, using analytics.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.data.FolderBanner

open class AnalyticsDelegate(private val adAnalytics: AdAnalytics) {

    /**
     * Read-only access for subclasses that override the tracking methods.
     */
    protected val analytics: AdAnalytics get() = adAnalytics

    open fun trackClick(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, type: String) {
        adAnalytics.onMediationClick(banner.position, banner.providerIndex, myTargetAd.adId, placementId, type)
    }

    fun trackLoadError(reason: String, banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, loadingAnalyticsTime: String) {
        adAnalytics.onBannerLoadFailed(reason, banner.position, banner.providerIndex, myTargetAd.adId, loadingAnalyticsTime, placementId)
    }

    /**
     * fromCache tells analytics whether the ad came from the banner cache rather than from a fresh
     * request.
     */
    open fun trackLoaded(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, loadingAnalyticsTime: String, fromCache: Boolean) {
        adAnalytics.onAdCached(banner.position, banner.providerIndex, myTargetAd.adId, loadingAnalyticsTime, placementId, fromCache)
    }

    open fun trackAction(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, type: String) {
        adAnalytics.onMediationOutcome(banner.position, banner.providerIndex, myTargetAd.adId, placementId, type)
    }

    /**
     * Unlike the click and load events, video events carry no provider index.
     */
    fun trackVideoCompleted(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String) {
        adAnalytics.adMtVideoCompleted(banner.position, myTargetAd.adId, placementId)
    }

    fun trackVideoPause(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String) {
        adAnalytics.adMtVideoPause(banner.position, myTargetAd.adId, placementId)
    }

    fun trackVideoPlay(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String) {
        adAnalytics.adMtVideoPlay(banner.position, myTargetAd.adId, placementId)
    }
}
