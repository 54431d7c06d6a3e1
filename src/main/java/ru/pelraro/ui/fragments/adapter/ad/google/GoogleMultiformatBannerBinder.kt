/*
 * Loads a Google native ad for a multiformat banner slot and shows it in a
 * GoogleMultiformatHolder, reporting clicks, impressions, revenue and load results to MyTracker
 * and app analytics. doLoad builds the native options and the request and starts an AdLoader. In
 * debug builds the load goes through the resolved loader strategy. When the ad arrives,
 * setNativeAd wraps it in a decorator and registers a content provider, and that decorator is what
 * isAdReady checks. bindContent and refreshHolder then move the holder's wrapped view into the ad
 * view, or, after a timeout, back to its root view. A failed load sets a flag that blocks reloads
 * until a later load succeeds.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEventBuilder
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.ad.AdParamsKeysResolver
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SystemUtils

@LogConfig(logTag = "GoogleMultiformatBannerBinder", logLevel = Level.D)
internal class GoogleMultiformatBannerBinder(
        context: Context,
        banner: AdvertisingBanner,
        locationType: AdLocation.Type,
        adsLoadArbiter: OnAdLoadCompleteListener,
        bannerVisibleListener: OnBannerVisibleListener
) : ExternalProviderBannerBinder<GoogleMultiformatHolder>(
        context,
        banner,
        locationType,
        adsLoadArbiter,
        bannerVisibleListener
) {
    /**
     * Supplies the key/value pairs that doLoad puts into each ad request.
     */
    private val adParamsKeysResolver = AdParamsKeysResolver(context)
    /**
     * Null until setNativeAd runs; isAdReady, content provider registration, tracker sources and
     * missing-field checks all read it.
     */
    private var adDecorator: GoogleAdDecorator? = null
    /**
     * Set by onAdFailedToLoad and cleared by onAdLoaded; while true, shouldLoadAd returns false,
     * so bindContent and onBannerHidden do not start a load.
     */
    private var loadFailed = false

    private val adListener: AdListener = object : AdListener() {
        // Read once, when the listener is created; a missing provider or placement gives an empty
        // string.
        private var placementId: String = banner.currentProvider?.placementId ?: ""

        // Tracks one click; the source is null if no ad has been stored yet.
        override fun onAdClicked() {
            MyTracker.trackAdEvent(
                AdEventBuilder.newClickBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(adDecorator?.advertiser)
                    .withAdFormat("native")
                    .build()
            )
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            loadFailed = true
            markLoadEnd()
            // Records a swipe on the location's tracker, passing the banner content id as the
            // duration value.
            createDataManager().adsManager.createTrackerForLocation(locationType)
                .withDuration(banner.bannersContent.id.toLong())
                .swipe()
            reportError("loading")
            MailAppDependencies.analytics(this@GoogleMultiformatBannerBinder.context).adGooReceiveError(
                error.toString(), bannerPosition, mediationPosition, getLoadTimeText(),
                placementId, mailbox
            )
        }

        override fun onAdImpression() {
            MyTracker.trackAdEvent(
                AdEventBuilder.newImpressionBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(adDecorator?.advertiser)
                    .withAdFormat("native")
                    .build()
            )
        }

        // Clears the failure flag so later loads are allowed again; analytics gets an empty string
        // when there is no load-time text.
        override fun onAdLoaded() {
            loadFailed = false
            onLoadSuccess()
            MailAppDependencies.analytics(this@GoogleMultiformatBannerBinder.context).adGooReceiveOk(
                bannerPosition, mediationPosition, getLoadTimeText() ?: "",
                placementId, mailbox
            )
        }

        // Opening the ad counts as a click on the holder.
        override fun onAdOpened() {
            holder.onAdClick()
        }
    }

    // Stores the loaded ad and reports its paid events to MyTracker
    private val nativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener = NativeAd.OnNativeAdLoadedListener { nativeAd ->
        handleNativeAdLoaded(this, banner, nativeAd)
    }

    /**
     * Expects the wrapped view to sit in a ViewGroup; the reference check skips removing and
     * re-adding when it already sits in the target.
     */
    private fun moveHolderView(newParent: ViewGroup, holder: GoogleMultiformatHolder) {
        val currentParent = holder.itemViewBaseWrapped.parent as ViewGroup
        if (currentParent !== newParent) {
            currentParent.removeView(holder.itemViewBaseWrapped)
            newParent.addView(holder.itemViewBaseWrapped)
        }
    }

    /**
     * Nothing is registered before a decorator exists; the provider is keyed by the holder class.
     */
    private fun registerContentProvider() {
        adDecorator?.let {
            contentProviderPipeline.addProvider(GoogleMultiformatHolder::class.java, GoogleMultiformatContentProvider(it))
        }
    }

    private fun createDataManager(): DataManager {
        return CommonDataManager.getInstance(context)
    }

    /**
     * For example, with no ad and no failure it returns true, and once an ad is stored or a load
     * has failed it returns false.
     */
    private fun shouldLoadAd(): Boolean {
        return !isAdReady() && !loadFailed
    }

    private fun logAdDetails(googleAdDecorator: GoogleAdDecorator?) {
        log.d("Subject : " + googleAdDecorator?.subject)
        log.d("Snippet : " + googleAdDecorator?.snippet)
        googleAdDecorator?.images?.apply {
            log.d("images url : " + toTypedArray().contentToString())
        }
        // Every call also reports the view through reportBadAdView, with the placement id.
        reportBadAdView("GoogleMultiformat", banner.currentProvider?.placementId)
    }

    /**
     * Without a holder nothing happens. After a timeout the holder drops its ad views and returns
     * to the loading state. Otherwise the pending timeout is cancelled and the ad is shown.
     */
    private fun refreshHolder() {
        val holder = getHolder() ?: return
        if (isTimedOut) {
            holder.clearAdViews()
            moveHolderView(holder.rootView, holder)
            holder.onLoadStarted()
        } else {
            holder.hideProgress()
            cancelTimeout()
            holder.itemViewBaseWrapped.setOnClickListener(null)
            holder.showAd()
            // The more button and the item view are enabled only while the banner is visible.
            holder.moreButton.isEnabled = isVisible
            holder.itemViewBaseWrapped.isEnabled = isVisible
            bindAdView()
            notifyBannerVisible(holder)
        }
    }

    private fun bindAdView() {
        moveHolderView(holder.adView, holder)
        logAdDetails(adDecorator)
    }

    /**
     * Three cases: a stored ad is shown at once; a load is started only if one is allowed and no
     * timeout has passed; anything else is reported as a loading error.
     */
    override fun bindContent() {
        val holder = getHolder()
        bindGoogleHolder(holder)
        holder.onLoadStarted()
        if (isAdReady()) {
            refreshHolder()
        } else if (shouldLoadAd() && !isTimedOut) {
            showAdIfAllowed()
        } else {
            reportError("loading")
        }
    }

    /**
     * A hidden banner with no ad and no earlier failure starts a load, so an ad may be ready when
     * the banner is shown again.
     */
    override fun onBannerHidden() {
        if (shouldLoadAd() && !isAdReady()) {
            requestLoad()
        }
    }

    override fun isGoogleProvider(): Boolean = true

    /**
     * With no ad loaded the price is null, giving for example "placementId: abc null".
     */
    override fun getAdTag(): String {
        return ("placementId: " + banner.currentProvider?.placementId + " " + adDecorator?.price).trimIndent()
    }

    /**
     * Rebinds the holder before the base class clears it.
     */
    override fun clearHolder() {
        holder?.let(::bindGoogleHolder)
        super.clearHolder()
    }

    override fun isAdReady(): Boolean {
        return adDecorator != null
    }

    /**
     * Builds a fresh loader and request on each call; the request analytics event is sent after
     * the load starts on either path.
     */
    override fun doLoad() {
        val currentProvider = banner.currentProvider
        val placementId = currentProvider?.placementId ?: ""
        val adOptions = NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(true)
            .setAdChoicesPlacement(2)
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
            .build()
        // An empty placement id is passed when the banner has no current provider.
        val loaderBuilder = AdLoader.Builder(context, placementId)

        loaderBuilder
            .forNativeAd(nativeAdLoadedListener)
            .withNativeAdOptions(adOptions)
            .withAdListener(adListener)

        val request: AdManagerAdRequest = AdRequestFactory.Builder.newBuilder()
            .setParams(adParamsKeysResolver.buildAdParams().map { it.first to it.second })
            .build()
            .buildRequest()

        val prebidId = currentProvider?.prebidId

        // Debug builds hand the request over to the configured loader strategy
        if (BuildVariantHelper.isDebugBuild()) {
            // The strategy receives the prebid id, the request and a callback that performs the
            // actual load.
            AdsLoaderStrategyResolver.resolve(context).loadAd(prebidId, request) {
                buildAndLoadAd(loaderBuilder, request)
            }
        } else {
            buildAndLoadAd(loaderBuilder, request)
        }

        MailAppDependencies.analytics(context).adGooRequest(bannerPosition, mediationPosition, placementId, mailbox)
    }

    /**
     * The decorator must be set before registerContentProvider, which does nothing while it is
     * null.
     */
    fun setNativeAd(ad: NativeAd) {
        adDecorator = NativeAdDecorator(ad)
        registerContentProvider()
        onLoadSuccess()
    }

    /**
     * A phone in portrait gets an error and no load. Otherwise the root click listener is cleared,
     * and an unexpired banner schedules the timeout before requesting the load; an expired banner
     * loads nothing.
     */
    protected open fun showAdIfAllowed() {
        val isTablet = SystemUtils.isTablet(context)
        if (SystemUtils.isPortrait(context) && !isTablet) {
            reportError("Multiformat banner must not show on tablet portrait orientation")
        } else {
            holder!!.rootView.setOnClickListener(null)
            if (!banner.isExpired) {
                scheduleTimeout()
                requestLoad()
            }
        }
    }

    /**
     * Checks title, description, call-to-action and images on the decorator; errorMessage holds
     * the names collected in the list, sorted and joined by commas.
     */
    override fun createMissingFieldsInfo() = AbstractBannerBinder.MissingFieldsInfo().apply {
        val missingFieldsList = ArrayList<String>()
        addMissingField("title", !addIfMissing(missingFieldsList, adDecorator?.subject, "title"))
        addMissingField("description", !addIfMissing(missingFieldsList, adDecorator?.snippet, "description"))
        addMissingField("ctaTitle", !addIfMissing(missingFieldsList, adDecorator?.callToAction, "ctaTitle"))
        addMissingField("imageUrl", !addIfMissing(missingFieldsList, adDecorator?.images, "imageUrl"))
        errorMessage = TextUtils.join(",", missingFieldsList.sorted())
    }

    companion object {
        private val log = Log.getLog(GoogleMultiformatBannerBinder::class.java)

        /** Makes a fresh loader from the builder and loads the request (MultiformatAdLoaderRunnable). */
        @JvmStatic
        fun buildAndLoadAd(builder: AdLoader.Builder, request: AdManagerAdRequest) {
            // Builds a new AdLoader from the builder each time.
            builder.build().loadAd(request)
        }

        /** The loaded-ad listener's work, as MultiformatNativeAdListener calls it. */
        @JvmStatic
        fun handleNativeAdLoaded(binder: GoogleMultiformatBannerBinder, banner: AdvertisingBanner, nativeAd: NativeAd) {
            // Stores the ad first, then attaches the paid-event listener, which reports revenue
            // for this ad and banner.
            binder.setNativeAd(nativeAd)
            nativeAd.setOnPaidEventListener { adValue -> handlePaidEvent(nativeAd, banner, adValue) }
        }

        /**
         * Reports a paid event to MyTracker. valueMicros is in millionths of the currency unit, so
         * 2_500_000 micros is reported as 2.5.
         */
        @JvmStatic
        fun handlePaidEvent(nativeAd: NativeAd, banner: AdvertisingBanner, adValue: AdValue) {
            AdEventBuilder.newRevenueBuilder(1, adValue.valueMicros.toFloat() / 1_000_000, adValue.currencyCode)
                .withAdFormat("native")
                .withSource(nativeAd.advertiser)
                .withPlacementId(banner.currentProvider?.placementId)
                .build()
                .let(MyTracker::trackAdEvent)
            log.d(
                "ADMOB Paid event of value ${adValue.valueMicros} microcents in currency ${adValue.currencyCode} of " +
                        "precision ${adValue.precisionType} occurred withResponse ${nativeAd.responseInfo}."
            )
        }
    }

}
