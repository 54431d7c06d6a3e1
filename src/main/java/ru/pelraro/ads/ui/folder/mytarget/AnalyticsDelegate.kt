package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.data.FolderBanner

/**
 * Maps ad events to AdAnalytics calls, tagging each with the banner's position and the ad's id.
 */
open class AnalyticsDelegate(private val adAnalytics: AdAnalytics) {

    protected fun getAnalytics() = adAnalytics

    /**
     * Click, load and show events also carry the provider index; the video events below do not.
     */
    open fun logClick(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, type: String) {
        adAnalytics.adMtClick(banner.position, banner.providerIndex, myTargetAd.adId, placementId, type)
    }

    fun logError(reason: String, banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, loadingAnalyticsTime: String) {
        adAnalytics.adMtError(reason, banner.position, banner.providerIndex, myTargetAd.adId, loadingAnalyticsTime, placementId)
    }

    open fun logLoaded(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, loadingAnalyticsTime: String, fromCache: Boolean) {
        adAnalytics.adMtLoaded(banner.position, banner.providerIndex, myTargetAd.adId, loadingAnalyticsTime, placementId, fromCache)
    }

    open fun  logShow(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, type: String) {
        adAnalytics.adMtShow(banner.position, banner.providerIndex, myTargetAd.adId, placementId, type)
    }

    /**
     * The banner is used only for its position here.
     */
    fun logVideoCompleted(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String) {
        adAnalytics.adMtVideoCompleted(banner.position, myTargetAd.adId, placementId)
    }

    fun logVideoPause(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String) {
        adAnalytics.adMtVideoPause(banner.position, myTargetAd.adId, placementId)
    }

    fun logVideoPlay(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String) {
        adAnalytics.adMtVideoPlay(banner.position, myTargetAd.adId, placementId)
    }
}
