/*
 * Binds one AppLovin native ad into a banner list holder. doLoad asks the SDK delegate for an ad.
 * On success it destroys any earlier ad, stores the new one in the private state holder, registers
 * a content provider and reports success and analytics. Each failure path marks the state failed
 * and reports an error. bindContent reads that state to pick between the static banner, the loaded
 * ad view and a loading state. releaseHolder destroys the stored ad through the same delegate.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin

import android.content.Context
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.vk.superapp.core.extensions.join
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderStaticBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener
import ru.pelraro.ui.fragments.adapter.ad.applovin.sdk.AppLovinBannerLoader
import ru.pelraro.ui.fragments.adapter.ad.applovin.sdk.AppLovinBannerRenderer
import ru.pelraro.ui.fragments.adapter.ad.applovin.sdk.AppLovinSdkNativeDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AppLovinNativeBannerBinder")
class AppLovinNativeBannerBinder(
    context: Context,
    banner: AdvertisingBanner,
    locationType: AdLocation.Type,
    adsLoadArbiter: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener,
    private val analytics: MailAppAnalytics,
) : ExternalProviderStaticBannerBinder<AppLovinNativeBannerViewHolder>(
    context,
    banner,
    locationType,
    adsLoadArbiter,
    bannerVisibleListener,
) {

    /**
     * Read once at construction; when it is null, doLoad fails straight away without asking the
     * SDK for an ad.
     */
    private val placementId: String? = banner.currentProvider?.placementId
    private val sdkDelegate = createSdkDelegate(context, banner)
    private val adLoader: AppLovinBannerLoader = sdkDelegate
    /**
     * The renderer is the same delegate object as the loader, cast to the renderer interface, so
     * ad content is drawn by the delegate that loaded it.
     */
    private val renderer: AppLovinBannerRenderer = adLoader as AppLovinBannerRenderer
    /**
     * Every state decision in bindContent, onBannerHidden and isAdReady reads from this holder.
     */
    private val adStateHolder = AdStateHolderImpl()

    override fun isGoogleProvider(): Boolean = false

    /**
     * Builds a multi-line diagnostic of the stored ad's unit, network, DSP and waterfall, with
     * network responses on tab-indented lines. Before any ad is stored it returns no content.
     */
    override fun getAdTag(): String {
        val ad = adStateHolder.ad ?: return "no content"
        return buildString {
            append("AppLovin\n")
            append("unit id =").append(ad.adUnitId).append(";\n")
            append("network name=").append(ad.networkName).append("\n")
            append("network placement=").append(ad.networkPlacement).append('\n')
            append("placement=").append(ad.placement).append('\n')
            append("dsp name=").append(ad.dspName).append('\n')
            append("waterfall name=").append(ad.waterfall.name).append('\n')
            append("waterfall test name=").append(ad.waterfall.testName).append('\n')
            append("waterfall network responses=\n\t")
            append(ad.waterfall.networkResponses.join(";\n\t"))
        }
    }

    override fun isAdReady(): Boolean = adStateHolder.hasAd

    override fun attachView(newParent: ViewGroup?, holder: BannersAdapterOld.BaseBannerHolder) {
        // no-op
    }

    override fun createMissingFieldsInfo(): AbstractBannerBinder.MissingFieldsInfo {
        val ad = adStateHolder.ad
        return AppLovinMissingResourceInfo.collectMissingFields(ad?.nativeAd)
    }

    override fun bindContent() {
        // Branches are checked in order. With no ad and no running load, the static banner is
        // bound; a load that failed with no ad also ends up here. With an ad and no timeout, the
        // ad view is bound. With no ad, a load running and no failure flag, the holder shows
        // loading. A ready ad after a timeout, or a retry still running after an earlier failure,
        // matches none of these, and the holder is left as it is.
        when {
            isAdStateIdle() -> bindStaticBanner()
            isAdReady && !isTimedOut -> bindBannerHolder()
            !isAdReady && !adStateHolder.isFailed -> holder.onLoadStarted()
        }
    }

    override fun onBannerHidden() {
        // A hidden banner with neither an ad nor a running load starts a request; one that holds
        // an ad or has a load in progress is left alone.
        if (isAdStateIdle()) {
            requestLoad()
        }
    }

    override fun clearHolder() {
        super.clearHolder()
        LOG.d("Unbind banner holder")
        holder?.clearState()
    }

    override fun releaseHolder() {
        super.releaseHolder()
        LOG.d("Destroy binder")
        // Destroys the stored ad through the loader and clears the ad and the failure flag.
        adStateHolder.release(adLoader)
    }

    override fun doLoad() {
        // The local copy gives the callbacks below a non-null placement id to report.
        val placementId = placementId
        if (placementId == null) {
            LOG.e("Placement id is null")
            onLoadFailed("null placement id", adStateHolder)
            return
        }

        // Set before the request, so bindContent shows loading and onBannerHidden does not start a
        // second request while this one runs.
        adStateHolder.markLoading()
        analytics.onAdAppLovinStartLoad(MaxAdFormat.NATIVE.label, placementId)
        adLoader.loadAd(
            object : AppLovinBannerLoader.LoadCallback {
                override fun onAdLoaded(ad: MaxAd) {
                    LOG.d("Ad loaded")
                    // An ad without native content counts as a failure, and any earlier stored ad
                    // stays in place.
                    if (ad.nativeAd == null) {
                        LOG.e("Ad loaded, but native ad is null")
                        onLoadFailed("null native ad", adStateHolder)
                        return
                    }
                    // The earlier ad is destroyed before it is replaced, so the binder holds only
                    // one loaded ad at a time.
                    val previousAd = adStateHolder.ad
                    if (previousAd != null) {
                        adLoader.destroyAd(previousAd)
                    }
                    adStateHolder.replaceAd(ad)
                    LOG.d(getAdTag())
                    registerAdContent(ad)
                    onLoadSuccess()
                    analytics.onAdAppLovinLoaded(
                        ad.format.label,
                        placementId,
                        ad.networkName,
                        loadTimeText,
                        isTimedOut,
                    )
                }

                override fun onError(errorCode: Int, errorContent: String) {
                    LOG.e("Load ad content error: $errorContent")
                    analytics.onAdAppLovinLoadFailed(
                        MaxAdFormat.NATIVE.label,
                        placementId,
                        errorCode,
                    )
                    onLoadFailed("loading", adStateHolder)
                }
            },
            { ad -> onAdClicked(ad) },
            { ad -> reportAdRevenue(ad) },
        )
    }

    /**
     * Does nothing unless a holder is attached. The install view is enabled only while the banner
     * is visible, and the visibility listener is told once loading is marked finished.
     */
    private fun bindBannerHolder() {
        holder?.let { holder ->
            LOG.d("Bind banner holder")
            holder.reattachAdView()
            cancelTimeout()
            holder.installView.isEnabled = isVisible
            reportBadAdView(
                provider.type.name,
                provider.placementId,
            )
            holder.onLoadFinished()
            notifyBannerVisible(holder)
        }
    }

    private fun createSdkDelegate(context: Context, banner: AdvertisingBanner): AppLovinSdkNativeDelegate {
        // With no placement the delegate is still built with a stub id; doLoad then fails on the
        // real null value before loading.
        var placementId = banner.currentProvider?.placementId
        if (placementId == null) {
            LOG.w("Placement id is null, init sdk with stub value")
            placementId = "null_placement"
        }
        return AppLovinSdkNativeDelegate(context, placementId)
    }

    private fun isAdStateIdle(): Boolean {
        return !adStateHolder.hasAd && !adStateHolder.isLoading
    }

    /**
     * Used for a null placement, a null native ad and SDK errors. Afterwards isLoading is false
     * and isFailed is true, so with no stored ad, bindContent falls back to the static banner.
     */
    private fun onLoadFailed(error: String, adStateHolder: AdStateHolderImpl) {
        adStateHolder.markFailed()
        markLoadEnd()
        reportError(error)
    }

    private fun onAdClicked(ad: MaxAd) {
        holder.notifyBannerClicked()
        analytics.onAdAppLovinClicked(ad.format.label, placementId!!, ad.networkName)
    }

    private fun reportAdRevenue(ad: MaxAd) {
        analytics.onAdAppLovinRevenue(ad.format.label, placementId!!, ad.networkName)
    }

    private fun registerAdContent(ad: MaxAd) {
        contentProviderPipeline.addProvider(
            AppLovinNativeBannerViewHolder::class.java,
            AppLovinNativeBannerContentProvider(ad, renderer)
        )
    }

    /**
     * replaceAd and markFailed both clear isLoading. isFailed is cleared by replaceAd and release
     * but not by markLoading, so a retry after a failure keeps it set until an ad arrives.
     */
    private class AdStateHolderImpl {
        var ad: MaxAd? = null
            private set
        var isLoading: Boolean = false
            private set
        var isFailed: Boolean = false
            private set

        val hasAd: Boolean
            get() = ad != null

        fun markLoading() {
            isLoading = true
        }

        fun replaceAd(adContent: MaxAd) {
            isLoading = false
            isFailed = false
            ad = adContent
        }

        fun markFailed() {
            isLoading = false
            isFailed = true
        }

        fun release(adLoader: AppLovinBannerLoader) {
            val adContent = ad
            if (adContent != null) {
                adLoader.destroyAd(adContent)
            }
            ad = null
            isFailed = false
        }
    }

    companion object {
        /** The revenue callback under the name that AppLovinRevenueListener calls. */
        @JvmStatic
        fun reportRevenue(binder: AppLovinNativeBannerBinder, ad: MaxAd) = binder.reportAdRevenue(ad)

        private val LOG = Log.getLog(AppLovinNativeBannerBinder::class.java)
    }
}
