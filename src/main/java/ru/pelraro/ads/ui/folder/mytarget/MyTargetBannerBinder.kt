/*
 * Binds a myTarget native ad to a folder banner holder. bindContent picks one of four paths: start
 * a load, show an ad that is already loaded, report a failure, or show the loading state. loadAd
 * first fetches a bidder token, then parses the placement id as a slot id and starts the ad load.
 * SDK callbacks go through a weakly held listener to private handlers, which update the failed and
 * loaded flags, report analytics through the delegate and show the ad on success. A bound holder
 * gets its root view registered with a loaded ad, and release unregisters it before the base
 * cleanup.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context

import java.lang.ref.WeakReference

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.FacebookBidderTokenHolder
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

/**
 * H must be both a FolderBannerHolder and a MyTargetHolder, because the binder calls loading and
 * click methods on the holder and also calls bindAd on it.
 */
internal class MyTargetBannerBinder<H>(
        context: Context,
        banner: FolderBanner,
        adAnalytics: AdAnalytics,
        adsLoadArbiter: OnAdLoadCompleteListener?,
        bannerVisibleListener: OnBannerVisibleListener,
        factory: MyTargetAdFactory<H>,

        private val bidderTokenHolder: FacebookBidderTokenHolder,
        private val adChoicesPlacement: Int,
        mtConfig: AdConfiguration.MtConfig,
        private val imageLoader: ImageLoader,
        private val imageDownloader: ImageDownloader,
        bannerCache: MyTargetBannerCache,

        private val analyticsDelegate: AnalyticsDelegate,
        private val logger: Logger
) : ExternalProviderBannerBinder<H>(context, banner, adAnalytics, adsLoadArbiter, bannerVisibleListener)
        where H : FolderBannerHolder,
              H : MyTargetHolder {
    /**
     * Set by handleFailure and not cleared anywhere in this class; bindContent uses it to report a
     * failure again on a later bind.
     */
    private var failed: Boolean = false
    /**
     * Backing field for isLoaded. handleCacheLoad sets it to true, and isAdAvailable reads it.
     */
    private var loaded: Boolean = false
    /**
     * Created once per binder, so every load started by loadAd reports to the same listener.
     */
    private val targetListener: TargetNativeAdListener = TargetNativeAdListener(this)
    /**
     * Built by the type-specific factory from the shared cache, the myTarget config and a logger
     * tagged "MtAd".
     */
    private val interactedAd: InteractedMyTargetAd = factory.createAd(bannerCache, mtConfig, logger.createLogger("MtAd"))
    private val bannerConditions = factory.getBannerConditions()

    /**
     * The root view is registered only when the ad has already loaded; otherwise nothing is
     * registered at bind time.
     */
    override fun onHolderBound(holder: H) {
        if (isAdAvailable()) {
            interactedAd.registerView(holder.rootView)
        }
    }

    /**
     * The holder is notified only if one is currently bound, but the click is tracked in every
     * case, with the placement and the click type.
     */
    private fun handleClick(typeId: String) {
        currentHolder?.notifyBannerClick()
        analyticsDelegate.trackClick(banner, interactedAd, providerEntity.placementId, typeId)
    }

    /**
     * The flag is set before the base is notified, so a bindContent call triggered by that
     * notification already sees the failure.
     */
    private fun handleFailure(reason: String) {
        failed = true
        analyticsDelegate.trackLoadError(reason, banner, interactedAd, providerEntity.placementId, formatLoadTime())
        onLoadFailed(reason)
    }

    /**
     * Cancelling the timeout before showing keeps a late timeout from overriding the success. If
     * no holder is bound, showAd does nothing, but onLoadSuccess still runs, and the next
     * bindContent shows the ad because isAdAvailable is then true.
     */
    private fun handleCacheLoad(fromCache: Boolean) {
        isLoaded = true
        cancelTimeout()
        analyticsDelegate.trackLoaded(banner, interactedAd, providerEntity.placementId, formatLoadTime(), fromCache)
        showAd()
        onLoadSuccess()
    }

    /**
     * An SDK impression is recorded here as an action event.
     */
    private fun handleOpen(typeId: String) {
        analyticsDelegate.trackAction(banner, interactedAd, providerEntity.placementId, typeId)
    }

    private fun handleVideoCompletedEvent() {
        analyticsDelegate.trackVideoCompleted(banner, interactedAd, providerEntity.placementId)
    }

    private fun handleVideoPauseEvent() {
        analyticsDelegate.trackVideoPause(banner, interactedAd, providerEntity.placementId)
    }

    private fun handleVideoResume() {
        analyticsDelegate.trackVideoPlay(banner, interactedAd, providerEntity.placementId)
    }

    /**
     * Unmet banner conditions fail at once with their description. Otherwise the ad object's own
     * state decides. An ad that has not loaded starts a new load, even after an earlier failure. A
     * loaded ad that has not timed out is shown. If the loaded flag is false or the load timed
     * out, a recorded failure is reported as "loading", and with no failure the holder shows the
     * loading state.
     */
    override fun bindContent() {
        if (!bannerConditions.isAvailable(context)) {
            onLoadFailed(bannerConditions.passConditionsDescription)
            return
        }

        if (isAdEmpty) {
            startLoad()
        } else if (isAdAvailable() && !isTimedOut) {
            showAd()
        } else if (failed) {
            onLoadFailed("loading")
        } else if (!isAdAvailable()) {
            currentHolder?.showLoading()
        }
    }

    /**
     * Detaches the ad from its view before the base class releases the binder.
     */
    override fun release() {
        interactedAd.unregisterView()
        super.release()
    }

    /**
     * Availability follows the loaded flag, not the ad object's state; the flag is set by
     * handleCacheLoad or through the public isLoaded property.
     */
    override fun isAdAvailable() = isLoaded

    /**
     * With no bound holder this returns before cancelling the timeout or reporting anything.
     * Otherwise it reports the banner event with the provider type name and placement, binds the
     * ad, and then marks the holder visible.
     */
    private fun showAd() {
        val holder = currentHolder ?: return
        cancelTimeout()
        reportBannerEvent(providerEntity.providerType.name, providerEntity.placementId)
        holder.bindAd(interactedAd, imageDownloader, imageLoader)
        notifyVisible(holder)
    }

    /**
     * Uses the ad object's own loaded state, which can differ from the binder's loaded flag.
     */
    private val isAdEmpty get() = !interactedAd.isLoaded

    var isLoaded: Boolean
        get() = loaded
        set(loaded) {
            this.loaded = loaded
        }

    override fun loadAd() {
        // The Facebook bidder token is passed to myTarget as an extra parameter before loading
        bidderTokenHolder.loadBidderToken { buyerUid ->
            interactedAd.setExtraParam("fb_buyeruid", buyerUid)
            // The placement id must parse as a decimal Int, for example "123456" becomes slot
            // 123456. An id such as "abc" goes to handleFailure, and no load starts.
            val parsedSlotId: Int
            try {
                parsedSlotId = providerEntity.placementId.toInt()
            } catch (e: NumberFormatException) {
                handleFailure("Invalid placementId = ${providerEntity.placementId}")
                return@loadBidderToken
            }
            // The application context is passed in, so the load does not hold the binder's own
            // context.
            this.interactedAd.load(
                parsedSlotId,
                this.targetListener,
                super.context.applicationContext,
                providerEntity,
                this.adChoicesPlacement,
                banner.position
            )
            // Reported right after the load request is made, with the banner position and this
            // provider's index in the mediation.
            super.adAnalytics.onMediationSkipped(
                bannerPosition = super.banner.position,
                currentMediationPosition = banner.providerIndex,
                placementId = providerEntity.placementId
            )
        }
    }

    /**
     * The binder is held through a WeakReference, so the ad holding this listener does not keep
     * the binder alive. Callbacks that arrive after the binder has been collected are dropped.
     */
    private class TargetNativeAdListener(myTargetBannerBinder: MyTargetBannerBinder<*>) :
            AdLoadingWithVideoListener {

        private val binderRef = WeakReference<MyTargetBannerBinder<*>>(myTargetBannerBinder)

        override fun onAdClicked(type: String) { binderRef.get()?.handleClick(type) }

        override fun onAdFailed(reason: String) { binderRef.get()?.handleFailure(reason) }

        override fun onAdImpression(type: String) { binderRef.get()?.handleOpen(type) }

        override fun onAdLoaded(fromCache: Boolean) { binderRef.get()?.handleCacheLoad(fromCache) }

        override fun onVideoCompleted() { binderRef.get()?.handleVideoCompletedEvent() }

        override fun onVideoPause() { binderRef.get()?.handleVideoPauseEvent() }

        override fun onVideoPlay() { binderRef.get()?.handleVideoResume() }
    }

    companion object
}
