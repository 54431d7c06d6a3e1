/*
 * Drives a Google web banner for one folder banner slot and reports its lifecycle to analytics and
 * MyTracker. bindContent starts a load through the base binder when no ad is loaded yet. loadAd
 * asks the current holder to build the AdView with a listener that routes its callbacks back here.
 * Load, failure, click and impression callbacks each notify the holder or base binder and send an
 * analytics or tracker event tagged with the current provider's placement id. adLoaded records
 * success and is what isAdAvailable reports.
 */
package ru.pelraro.ads.ui.folder.google.web

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEventBuilder
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener

internal class GoogleWebBannerBinder(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    bannerVisibleListener: OnBannerVisibleListener,
    listener: OnAdLoadCompleteListener,
    private val adSize: AdSize
) : ExternalProviderBannerBinder<GoogleWebBannerHolder>(context, banner, adAnalytics, listener, bannerVisibleListener) {

    private var adLoaded: Boolean = false

    override fun isAdAvailable(): Boolean = adLoaded

    override fun loadAd() {
        currentHolder?.loadAd(adSize, AdLoadingListenerImpl(this))
    }

    override fun bindContent() {
        // Once a load has succeeded, rebinding does not reload; the mediation request is reported
        // on every bind either way.
        if (isAdAvailable().not()) {
            startLoad()
        }
        adAnalytics.onMediationRequest(banner.position, banner.providerIndex, placementId)
    }

    private val placementId: String
        get() = banner.currentProvider.placementId

    fun trackClick() {
        currentHolder?.notifyBannerClick()

        MyTracker.trackAdEvent(
            AdEventBuilder.newClickBuilder(1)
                .withPlacementId(placementId)
                .withSource("googleWeb")
                .withAdFormat("banner")
                .build()
        )
    }

    fun reportLoadFailure(reason: String) {
        onLoadFailed(reason)
        adAnalytics.onAdLoadError(reason, banner.position, banner.providerIndex, formatLoadTime(), placementId)
    }

    fun handleLoaded() {
        setAdLoaded(true)
        onLoadSuccess()
        adAnalytics.onAdCompleted(banner.position, banner.providerIndex, formatLoadTime(), placementId)
    }

    fun trackImpression() {
        currentHolder?.let(this::notifyVisible)
        MyTracker.trackAdEvent(
            AdEventBuilder.newImpressionBuilder(1)
                .withPlacementId(placementId)
                .withSource("googleWeb")
                .withAdFormat("banner")
                .build()
        )
    }

    fun setAdLoaded(adLoaded: Boolean) {
        this.adLoaded = adLoaded
    }

    class AdLoadingListenerImpl(binder: GoogleWebBannerBinder) : AdLoadingListener {

        /**
         * Held weakly so the AdView's listener does not keep the binder alive; callbacks that
         * arrive after the binder is collected are dropped.
         */
        private val binderRef: WeakReference<GoogleWebBannerBinder> = WeakReference(binder)

        override fun onAdClicked(type: String) {
            binderRef.get()?.trackClick()
        }

        override fun onAdFailed(reason: String) {
            binderRef.get()?.reportLoadFailure(reason)
        }

        override fun onAdImpression(type: String) {
            binderRef.get()?.trackImpression()
        }

        override fun onAdLoaded(fromCache: Boolean) {
            binderRef.get()?.handleLoaded()
        }

    }

    companion object

}
