/*
 * Read-email banner binder for Google Ad Manager that adds a Google impression handler and an ad
 * listener that turns ad events into tracking calls. resetImpression records a manual impression
 * only when an ad view is present; if the ad view is null it does nothing. The inner classes use
 * the outer binder's banner, parameters and adsManager.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.logic.content.ad.AdParamsKeysResolver
import ru.pelraro.logic.content.ad.AdsManager
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "GoogleReadEmailBannerBinder", logLevel = Level.D)
class GoogleReadEmailBannerBinder : BaseReadEmailBannerBinder {

    private var adView: AdManagerAdView? = null

    private val adParamsKeysResolver: AdParamsKeysResolver

    constructor(
        context: Context,
        adsManager: AdsManager,
        banner: AdvertisingBanner
    ) : super(context, adsManager, banner) {
        adParamsKeysResolver = AdParamsKeysResolver(context)
    }

    override fun getImpressionHandler(): BaseImpressionHandler = GoogleImpressionHandler()

    override fun resetImpression() {
        adView?.recordManualImpression()
    }

    private inner class AdViewListener : AdListener() {

        /**
         * A failed load is reported through a tracker for the MESSAGE location rather than as a
         * receive event.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            val tracker = adsManager.createTrackerForLocation(AdLocation.Type.MESSAGE)
            tracker.withDuration(banner.bannersContent.id.toLong())
                .swipe()
        }

        /**
         * A successful load sends the receive event with the current parameters.
         */
        override fun onAdLoaded() {
            trackGooReceive(banner, parameters)
        }

        /**
         * Opening the ad counts as the click.
         */
        override fun onAdOpened() {
            trackClick(banner, parameters)
        }
    }

    private inner class GoogleImpressionHandler : BaseImpressionHandler() {
        override fun hasEnoughVisibleArea(): Boolean {
            return adView?.isLoading ?: false
        }
    }

    companion object {
        private val LOG: Log = Log.getLog(GoogleReadEmailBannerBinder::class.java)
    }
}
