/*
 * Extends the base analytics delegate so that video ads also report video events. Each override
 * first lets the parent record its usual event. Then, only when the ad's isVideo is true, it sends
 * the matching video event with the banner position, the ad id and the placement id.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.mytarget.AnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd

class MultiformatAnalyticsDelegate(adAnalytics: AdAnalytics) : AnalyticsDelegate(adAnalytics) {
    override fun trackClick(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, type: String) {
        super.trackClick(banner, myTargetAd, placementId, type)
        if (myTargetAd.isVideo) {
            analytics.adMtVideoClicked(banner.position, myTargetAd.adId, placementId)
        }
    }

    /**
     * fromCache and loadingAnalyticsTime go unchanged to both the parent and the video loaded
     * event.
     */
    override fun trackLoaded(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, loadingAnalyticsTime: String, fromCache: Boolean) {
        super.trackLoaded(banner, myTargetAd, placementId, loadingAnalyticsTime, fromCache)
        if (myTargetAd.isVideo) {
            analytics.adMtVideoLoaded(banner.position, myTargetAd.adId, placementId, fromCache, loadingAnalyticsTime)
        }
    }

    /**
     * For video ads, an action is reported as a video shown event.
     */
    override fun trackAction(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, type: String) {
        super.trackAction(banner, myTargetAd, placementId, type)
        if (myTargetAd.isVideo) {
            analytics.adMtVideoShown(banner.position, myTargetAd.adId, placementId)
        }
    }
}
