/*
 * Loads one AppLovin native ad for a folder banner slot through AppLovinSdkDelegateImpl and binds
 * it into the current AppLovinBannerHolder. bindContent is the entry point. It starts a load when
 * nothing is stored or loading, binds a stored ad, reports a failure, or shows the loading view.
 * The load callback destroys any earlier ad, stores the new one in adState, reports analytics and
 * binds it if a holder is attached; otherwise the ad waits in adState for the next bindContent
 * call. Every failure goes through failLoad, and clicks and revenue from the SDK are forwarded to
 * adAnalytics.
 */
package ru.pelraro.ads.ui.folder.applovin

import android.content.Context

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.applovin.sdk.AppLovinContentController
import ru.pelraro.ads.ui.folder.applovin.sdk.AppLovinSdkDelegateImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AppLovinBannerBinder")
class AppLovinBannerBinder(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    bannerVisibleListener: OnBannerVisibleListener,
    adsLoadArbiter: OnAdLoadCompleteListener?
) : ExternalProviderBannerBinder<AppLovinBannerHolder>(
    context = context,
    banner = banner,
    adAnalytics = adAnalytics,
    completeListener = adsLoadArbiter,
    bannerVisibleListener = bannerVisibleListener
) {

    /**
     * Placement id of the provider entity, passed to the SDK delegate and sent as the slot id in
     * every analytics call here.
     */
    private val slotId = providerEntity.placementId
    private val sdkDelegate = AppLovinSdkDelegateImpl(context, slotId)
    /**
     * Single state object shared by bindContent, loadAd and the SDK callbacks.
     */
    private val adState = AppLovinAdState()

    /** Nothing is loaded and no load is in progress. */
    private fun isIdle(): Boolean = !adState.hasAd() && !adState.isLoading()

    /**
     * Common failure path: marks adState failed and not loading, hands the error to the base class
     * through onLoadFailed, then logs it as a warning. At every call site the argument is this
     * binder's own adState.
     */
    private fun failLoad(error: String, adState: AppLovinAdState) {
        adState.markFailed()
        onLoadFailed(error)
        LOG.w(error)
    }

    /**
     * Called from the SDK click listener; tells the attached holder, if any, before reporting the
     * ad's format label and network name.
     */
    private fun trackClick(ad: MaxAd) {
        val currentHolder = currentHolder
        currentHolder?.notifyBannerClick()
        adAnalytics.onAdAppLovinClicked(ad.format.label, slotId, ad.networkName)
    }

    private fun trackRevenue(ad: MaxAd) {
        adAnalytics.onAdAppLovinRevenue(ad.format.label, slotId, ad.networkName)
    }

    /**
     * Without a stored ad this becomes a failure. With no holder attached nothing happens and the
     * ad stays in adState, so a later bindContent call reaches this method again.
     */
    private fun bindLoadedAd() {
        val ad = adState.ad
        if (ad == null) {
            failLoad("Ad not loaded", adState)
            return
        }
        currentHolder?.let { holder ->
            cancelTimeout()
            reportBannerEvent(providerEntity.providerType.name, providerEntity.placementId)
            holder.bindAd(ad, sdkDelegate)
            notifyVisible(holder)
        }
    }

    override fun getMissingFieldsInfo(): AbstractBannerBinder.MissingFieldsInfo {
        // With no ad stored the collector receives null and returns an info with no fields.
        return AppLovinMissingResourceInfo.collectMissingFields(adState.ad?.nativeAd)
    }

    override fun bindContent() {
        // Branches are tried in order. After a failed load with no ad and no load running, isIdle
        // is true, so a new load starts before the failure branch is checked. A load in progress
        // with no ad shows the loading view. A stored ad after the timeout reaches only the
        // failure branch, and only if adState.failed is set.
        when {
            isIdle() -> loadAd()
            isAdAvailable() && !isTimedOut -> bindLoadedAd()
            adState.failed && !adState.isLoading() -> onLoadFailed("loading")
            !isAdAvailable() -> currentHolder?.showLoading()
        }
    }

    override fun toDebugString(): String {
        val adDebugString = adState.ad?.let { ad ->
            val waterfallInfo = ad.waterfall.networkResponses.joinToString(separator = ";\n\t") { it.toString() }
            "unit id =${ad.adUnitId};\n" +
                    "network name=${ad.networkName}\n" +
                    "network placement=${ad.networkPlacement}\n" +
                    "placement=${ad.placement}\n" +
                    "dsp name=${ad.dspName}\n" +
                    "waterfall name=${ad.waterfall.name}\n" +
                    "waterfall test name=${ad.waterfall.testName}\n" +
                    "waterfall network responses=\n\t$waterfallInfo"
        } ?: "no content"
        return "${super.toDebugString()}\n\n$adDebugString"
    }

    override fun isAdAvailable(): Boolean = adState.hasAd()

    override fun loadAd() {
        // Set before the SDK call, so a bindContent call in between shows the loading view instead
        // of starting a second load; the trailing lambda receives revenue events.
        adState.startLoading()
        adAnalytics.onAdAppLovinStartLoad(MaxAdFormat.NATIVE.label, slotId)
        sdkDelegate.loadAd(object : AppLovinContentController.LoadCallback {
            override fun onAdLoaded(ad: MaxAd) {
                // This goes through failLoad without calling onAdLoaded, so adState keeps any
                // earlier ad.
                if (ad.nativeAd == null) {
                    LOG.e("Ad loaded, but native ad is null")
                    failLoad("null native ad", adState)
                } else {
                    // The ad held so far, if any, is destroyed through the delegate before being
                    // replaced, so only the newest ad is kept.
                    adState.ad?.let(sdkDelegate::destroyAd)
                    adState.onAdLoaded(ad)
                    LOG.d("Ad loaded: ${toDebugString()}")
                    adAnalytics.onAdAppLovinLoaded(ad.format.label, slotId, ad.networkName, formatLoadTime(), isTimedOut)
                    bindLoadedAd()
                    // Runs after binding, whether or not a holder was attached.
                    onLoadSuccess()
                }
            }

            override fun onError(errorCode: Int, errorContent: String) {
                LOG.e("Load ad content error: $errorContent")
                // Analytics gets the SDK error code, while the base class is told only "loading".
                adAnalytics.onAdAppLovinLoadFailed(MaxAdFormat.NATIVE.label, slotId, errorCode)
                failLoad("loading", adState)
            }
        }, object : AppLovinContentController.ClickListener {
            override fun onAdClicked(ad: MaxAd) {
                trackClick(ad)
            }
        }) { ad ->
            trackRevenue(ad)
        }

    }

    companion object {
        private val LOG = Log.getLog(AppLovinBannerBinder::class.java)
    }
}
