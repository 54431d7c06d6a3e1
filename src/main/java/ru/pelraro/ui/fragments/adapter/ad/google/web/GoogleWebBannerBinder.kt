/*
 * Runs one Google web banner for an ad slot. bindContent starts a load through the holder and logs
 * the request. A listener object passes the ad view's callbacks back into this binder. On success
 * or failure, the binder notifies the load-complete listener, stamps the end time and reports the
 * elapsed time from the two stamps. Shows and clicks go to MyTracker as impression and click
 * events. The timestamps are shared state, so bindContent must run before any result callback for
 * the reported duration to mean anything.
 */
package ru.pelraro.ui.fragments.adapter.ad.google.web

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEventBuilder
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.LoadAdsTimeFormatter
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener

class GoogleWebBannerBinder(context: Context,
                                     banner: AdvertisingBanner,
                                     locationType: AdLocation.Type,
                                     bannerVisibleListener: OnBannerVisibleListener,
                                     private val listener: OnAdLoadCompleteListener,
                                     private val adSize: AdSize)
    : AbstractBannerBinder<GoogleWebBannerHolder>(context, banner, locationType, bannerVisibleListener) {

    private val timeFormatter:LoadAdsTimeFormatter
    /**
     * Both stamps stay -1 until set. requestStartTime is set only in bindContent, and
     * requestEndTime only in onAdError and onAdLoadSuccess.
     */
    private var requestStartTime: Long = -1
    private var requestEndTime: Long = -1

    init {
        timeFormatter = LoadAdsTimeFormatter()
    }

    override fun getAdTag(): String? {
        return null
    }

    private fun formatLoadTime() :String {
        return timeFormatter.formatDuration(requestEndTime - requestStartTime)
    }

    private fun getPlacementId() :String {
        // Falls back to an empty string when there is no current provider or it has no placement
        // id, so analytics and tracker calls always get a non-null value.
        return banner.currentProvider?.placementId ?: ""
    }


    override fun bindContent() {
        requestStartTime = System.currentTimeMillis()
        // With no holder attached, the ?. call starts no load, but the request below is still
        // reported.
        holder?.loadAd(adSize, AdLoadingListener(this))

        MailAppDependencies.analytics(context).adGooRequest(
                bannerPosition,
                mediationPosition,
                getPlacementId(),
                mailbox)
    }


    fun trackImpression() {
        // Each onAdShow callback reports exactly one impression, with a fixed source and format.
        MyTracker.trackAdEvent(AdEventBuilder.newImpressionBuilder(1)
                .withPlacementId(getPlacementId())
                .withSource("googleWeb")
                .withAdFormat("banner")
                .build())

    }

    fun trackClick() {
        MyTracker.trackAdEvent(AdEventBuilder.newClickBuilder(1)
                .withPlacementId(getPlacementId())
                .withSource("googleWeb")
                .withAdFormat("banner")
                .build())
    }


    fun onAdError(reason: String) {
        listener.onAdLoadFailed()
        // The end is stamped after the listener call, so that call's time counts too. Example:
        // start 1000, end 1350 gives a 350 ms duration to format.
        requestEndTime = System.currentTimeMillis()
        MailAppDependencies.analytics(context).adGooReceiveError(reason, bannerPosition, mediationPosition, formatLoadTime(),
                getPlacementId(), mailbox)
    }

    fun onAdLoadSuccess() {
        listener.onAdLoaded()
        requestEndTime = System.currentTimeMillis()
        MailAppDependencies.analytics(context).adGooReceiveOk(bannerPosition, mediationPosition, formatLoadTime(),
                getPlacementId(), mailbox)

        // Only a successful load reports the banner as visible; a failed load does not.
        notifyBannerVisible(holder)
    }

    /**
     * Holds the binder through a WeakReference so a pending ad load does not keep it alive; once
     * it is collected, every callback does nothing. The type string passed to onAdClick and
     * onAdShow is ignored.
     */
    class AdLoadingListener(binder: GoogleWebBannerBinder) : InteractedMyTargetAd.AdLoadingListener {
        private val binderRef = WeakReference(binder)

        override fun onAdClick(type: String) {
            binderRef.get()?.trackClick()
        }

        override fun onAdLoaded() {
            binderRef.get()?.onAdLoadSuccess()
        }

        override fun onAdNoAd(reason: String) {
            binderRef.get()?.onAdError(reason)
        }

        override fun onAdShow(type: String) {
            binderRef.get()?.trackImpression()
        }
    }

    companion object
}
