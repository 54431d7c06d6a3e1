/*
 * Drives one folder web banner. bindContent records a start time and asks the current holder to
 * load, and the holder's callbacks come back through a weakly held listener to the onWeb methods.
 * Those methods report load or failure to the OnAdLoadCompleteListener and compute the load
 * duration for analytics. On impression or click they notify the holder and send analytics events
 * tagged myTargetWeb.
 */
package ru.pelraro.ads.ui.folder.mytarget.web

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.utils.LoadAdsTimeFormatter

internal class MyTargetWebBannerBinder(
    context: Context,
    banner: FolderBanner,
    private val analytics: AdAnalytics,
    bannerVisibleListener: OnBannerVisibleListener,
    private val listener: OnAdLoadCompleteListener
) : AbstractBannerBinder<MyTargetBannerWebHolder>(context, banner, analytics, bannerVisibleListener) {
    private val timeFormatter: LoadAdsTimeFormatter = LoadAdsTimeFormatter()
    /**
     * Both stay -1 until set: bindContent sets startTime, and the load or failure callback sets
     * endTime.
     */
    private var startTime: Long = -1
    private var endTime: Long = -1

    /**
     * Passes the milliseconds between start and end to the formatter; for example, start 1000 and
     * end 1750 give 750.
     */
    private val formatedLoadAdsTime: String
        get() = timeFormatter.formatDuration(endTime - startTime)

    override fun bindContent() {
        startTime = System.currentTimeMillis()
        val listener = AdLoadingListenerImpl(this)
        // With no holder attached nothing loads, but startTime is still overwritten.
        currentHolder?.loadAd(listener)
    }

    fun onWebLoaded() {
        listener.onBannerLoaded(banner)
        // Taken after the completion listener returns, so the measured duration includes that
        // call.
        endTime = System.currentTimeMillis()
        analytics.onAdCached(
            banner.position,
            banner.providerIndex,
            "myTargetWeb",
            formatedLoadAdsTime,
            banner.currentProvider.placementId,
            false
        )
    }

    fun onWebFailed(reason: String) {
        listener.onBannerFailed(banner)
        endTime = System.currentTimeMillis()
        analytics.onBannerLoadFailed(
            reason,
            banner.position,
            banner.providerIndex,
            "myTargetWeb",
            formatedLoadAdsTime,
            banner.currentProvider.placementId
        )
    }

    fun onWebShown(type: String) {
        // The visibility callback fires only while a holder is attached.
        currentHolder?.let {
            notifyVisible(it)
        }
        analytics.onMediationClick(
            banner.position,
            banner.providerIndex,
            "myTargetWeb",
            banner.currentProvider.placementId,
            type
        )
    }

    fun onWebClick(type: String) {
        currentHolder?.notifyBannerClick()
        analytics.onMediationOutcome(
            banner.position,
            banner.providerIndex,
            "myTargetWeb",
            banner.currentProvider.placementId,
            type
        )
    }

    class AdLoadingListenerImpl(binder: MyTargetWebBannerBinder) : AdLoadingListener {
        /**
         * Held weakly so the ad view's listener does not keep the binder alive; once the binder is
         * collected, events are dropped.
         */
        private val binderRef: WeakReference<MyTargetWebBannerBinder> = WeakReference<MyTargetWebBannerBinder>(binder)

        /**
         * fromCache is ignored, so every load is reported the same way.
         */
        override fun onAdLoaded(fromCache: Boolean) {
            val binder = binderRef.get()
            binder?.onWebLoaded()
        }

        override fun onAdFailed(reason: String) {
            val binder = binderRef.get()
            binder?.onWebFailed(reason)
        }

        override fun onAdImpression(type: String) {
            val binder = binderRef.get()
            binder?.onWebShown(type)
        }

        override fun onAdClicked(type: String) {
            val binder = binderRef.get()
            binder?.onWebClick(type)
        }
    }

    companion object
}
