/*
 * Loads a Google native ad for one folder banner and binds it into the current holder. bindContent
 * does one of three things: binds an ad already held, starts a load through startLoad, or reports
 * failure. loadAd builds the native options and request, then passes the real AdLoader call to the
 * loader strategy. Loaded ads arrive through OnCommandCompleteListener, which stores them as
 * GoogleAd and binds them. AdInternalListener records load failure and reports analytics, clicks
 * and impressions. Both listeners hold the binder weakly, so callbacks that arrive after it is
 * collected are dropped.
 */
package ru.pelraro.ads.ui.folder.google

import android.content.Context
import androidx.annotation.Keep
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEventBuilder
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory
import ru.pelraro.util.log.Log

/**
 * H must satisfy both holder types, because bindHolder calls unbind, showLoading and bind on the
 * same holder.
 */
class GoogleBannerBinder<H>(context: Context,
                            banner: FolderBanner,
                            adsLoadArbiter: OnAdLoadCompleteListener?,
                            bannerVisibleListener: OnBannerVisibleListener,
                            adAnalytics: AdAnalytics,
                            private val imageDownloader: ImageDownloader,
                            private val imageLoader: ImageLoader,
                            private val settingsProvider: GoogleSettingsProvider,
                            private val adsLoaderStrategy: GoogleAdLoaderStrategy
) : ExternalProviderBannerBinder<H>(context, banner, adAnalytics, adsLoadArbiter, bannerVisibleListener)
        where H : FolderBannerHolder, H : GoogleHolder {

    /**
     * Stays null until a native ad arrives; isAdAvailable, canLoadAd, bindHolder and
     * getMissingFieldsInfo all depend on it.
     */
    private var googleAd: InteractedGoogleAd? = null
    /**
     * Created once per binder, so the adFailed flag it keeps carries over between loads and keeps
     * canLoadAd false after a failure until a later onAdLoaded clears it.
     */
    private val adInternalListener = AdInternalListener(this, adAnalytics)
    private val commandCompleteListener = OnCommandCompleteListener(this)

    /**
     * With no holder attached this does nothing, and the stored ad is bound on a later
     * bindContent.
     */
    private fun bindHolder() {
        val googleAdModel = googleAd
        val currentHolder = currentHolder
        if (currentHolder != null) {
            // A timed-out banner is reset to its loading state even if an ad has arrived, so a
            // late ad is not shown in it.
            if (isTimedOut) {
                currentHolder.unbind()
                currentHolder.showLoading()
            } else if (googleAdModel != null) {
                currentHolder.bind(googleAdModel, imageDownloader, imageLoader)
                // A successful bind cancels the pending timeout, then logs and reports visibility.
                cancelTimeout()
                logAdDetails(googleAdModel)
                notifyVisible(currentHolder)
            }
        }
    }

    private fun createAdListener(
            bannerPosition: Int,
            mediationPosition: Int
    ): AdListener {
        // Reuses the single listener and overwrites its positions instead of creating a new
        // listener for each request.
        return adInternalListener.withPositions(bannerPosition, mediationPosition)
    }

    private fun logAdDetails(googleAdDecorator: InteractedGoogleAd) {
        log.d("Title : " + googleAdDecorator.title)
        log.d("Description : " + googleAdDecorator.description)
        if (googleAdDecorator.images != null) {
            log.d("images url : " + googleAdDecorator.images?.toTypedArray().contentToString())
        }
        if (googleAdDecorator.icon != null) {
            log.d("icon url : " + googleAdDecorator.icon)
        }
        // This runs on every successful bindHolder, so binding the same ad again reports the
        // banner event again.
        reportBannerEvent("Google", getPlacementId(providerEntity))
    }

    private fun onAdOpened() {

    }

    /**
     * True only when no ad is held and the last load did not fail. For example, after
     * onAdFailedToLoad this stays false, so bindContent goes to onLoadFailed.
     */
    fun canLoadAd(): Boolean {
        return !isAdAvailable() && !adInternalListener.isAdFailed()
    }

    /**
     * Метод вызывается при загрузке рекламного объявления
     *
     * @param nativeAd загруженное рекламное объявление
     */
    fun onNativeAdLoaded(nativeAd: NativeAd) {
        log.d("onNativeAdLoaded")
        // Replaces any ad held before, binds it if a holder is attached, then reports success.
        googleAd = GoogleAd(nativeAd)
        bindHolder()
        onLoadSuccess()
    }

    override fun getMissingFieldsInfo(): AbstractBannerBinder.MissingFieldsInfo {
        val missingFieldsInfo = AbstractBannerBinder.MissingFieldsInfo()
        val missingFieldsInfoList = arrayListOf<String>()
        // When no ad is loaded, the returned info has no fields set.
        googleAd?.let {
            with(missingFieldsInfo) {
                // putField stores the negation of addIfMissing's result. The names collected in
                // the list are then sorted and comma-joined, so collected iconUrl and ctaTitle
                // give ctaTitle,iconUrl.
                putField("title", !addIfMissing(missingFieldsInfoList, it.title, "title"))
                putField("description", !addIfMissing(missingFieldsInfoList, it.description, "description"))
                putField("ctaTitle", !addIfMissing(missingFieldsInfoList, it.callToAction, "ctaTitle"))
                putField("iconUrl", !addIfMissing(missingFieldsInfoList, it.icon, "iconUrl"))
                missingFieldsInfoList.sort()
                missingFieldsText = missingFieldsInfoList.joinToString(",")
            }
        }
        return missingFieldsInfo
    }

    /**
     * Отображаем контент рекламного объявления
     */
    override fun bindContent() {
        // A held ad always goes to bindHolder, which itself turns a timed-out holder back into its
        // loading state.
        if (isAdAvailable()) {
            bindHolder()
        } else if (canLoadAd() && !isTimedOut) {
            startLoad()
        } else {
            onLoadFailed("loading")
        }
    }

    override fun isAdAvailable(): Boolean {
        return googleAd != null
    }

    override fun loadAd() {
        // Video starts muted. Asking for image URLs makes the SDK return URLs for images, which
        // the holder loads with ImageDownloader and ImageLoader. The AdChoices badge is placed
        // bottom right.
        val videoOptions: VideoOptions = VideoOptions.Builder().setStartMuted(true).build()

        val options = with(NativeAdOptions.Builder()) {
            setReturnUrlsForImageAssets(true)
            setVideoOptions(videoOptions)
            setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
            return@with build()
        }

        log.d("loadAdInternal")

        // The ad unit id is the provider's placement id. Loaded native ads go to
        // commandCompleteListener, and lifecycle events go to the shared AdInternalListener tagged
        // with this banner's position and provider index.
        val adBuilder: AdLoader.Builder = with(AdLoader.Builder(context,
                getPlacementId(providerEntity))) {
            forNativeAd(commandCompleteListener)
            withNativeAdOptions(options)
            withAdListener(createAdListener(banner.position, banner.providerIndex))
        }

        val publisherAdRequest: AdManagerAdRequest = AdRequestFactory.Builder.newBuilder()
                .setParams(settingsProvider.getAdParams())
                .build()
                .buildRequest()

        val prebidId = banner.currentProvider.prebidId
        val adLoader = adBuilder.build()
        // The strategy gets the prebid id and the request, plus a lambda that performs the real
        // load; whether and when that lambda runs is up to the strategy.
        adsLoaderStrategy.loadAd(prebidId, publisherAdRequest) {
            adLoader.loadAd(publisherAdRequest)
        }

        // The mediation request is reported as soon as the strategy call returns, whatever the
        // strategy did with the lambda.
        adAnalytics.onMediationRequest(banner.position, banner.providerIndex, getPlacementId(providerEntity))
    }

    private class OnCommandCompleteListener(binder: GoogleBannerBinder<*>)
        : NativeAd.OnNativeAdLoadedListener {

        /**
         * A weak reference, so a pending SDK callback does not keep the binder alive. If the
         * binder has been collected, the callback returns early and no paid-event listener is
         * installed.
         */
        private val binderRef = WeakReference(binder)

        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            val binder = binderRef.get() ?: return
            binder.onNativeAdLoaded(nativeAd)
            // Revenue is converted from micros to currency units, for example valueMicros
            // 2_500_000 gives 2.5. It is attributed to the ad's advertiser and the provider's
            // placement id.
            nativeAd.setOnPaidEventListener { adValue ->
                MyTracker.trackAdEvent(AdEventBuilder.newRevenueBuilder(1,
                        adValue.valueMicros / 1_000_000f,
                        adValue.currencyCode)
                        .withAdFormat("native")
                        .withSource(nativeAd.advertiser)
                        .withPlacementId(binder.providerEntity.placementId)
                        .build())
                log.d(String.format(
                        "ADMOB Paid event of value %d microcents in currency %s of precision %s occurred withResponse %s.",
                        adValue.valueMicros,
                        adValue.currencyCode,
                        adValue.precisionType,
                        nativeAd.responseInfo))
            }
        }
    }

    private class AdInternalListener(binder: GoogleBannerBinder<*>,
                                     private val adAnalytics: AdAnalytics
    )
        : AdListener() {

        private val binderRef = WeakReference(binder)
        /**
         * Captured once at construction from the binder's provider entity.
         */
        private var placementId = getPlacementId(binder.providerEntity)

        // Read on each event: the ad is not loaded yet when the listener is created
        private val advertiser: String?
            get() = binderRef.get()?.let {
                it.googleAd
            }?.let {
                return@let it.advertiser
            }
        /**
         * Both are 0 until withPositions sets them during loadAd; they are sent with load error
         * and completion analytics.
         */
        private var bannerPosition: Int = 0
        private var mediationPosition: Int = 0

        /**
         * Set on load failure and cleared on onAdLoaded; canLoadAd reads it to block reloading
         * after a failure.
         */
        private var adFailed: Boolean = false

        fun isAdFailed(): Boolean {
            return adFailed
        }

        fun withPositions(bannerPosition: Int,
                          mediationPosition: Int
        ): AdInternalListener {
            this.bannerPosition = bannerPosition
            this.mediationPosition = mediationPosition
            return this
        }

        /**
         * Click and impression events go straight to MyTracker with the advertiser read at event
         * time, which is null if no ad is held or the binder has been collected.
         */
        override fun onAdClicked() {
            MyTracker.trackAdEvent(AdEventBuilder.newClickBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(advertiser)
                    .withAdFormat("native")
                    .build())
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            log.d("onAdFailedToLoad errorCode = $loadAdError")
            // The flag is set before the binder check, so the failure is recorded even when the
            // binder is gone.
            adFailed = true
            val binder = binderRef.get()
            if (binder != null) {
                binder.onLoadFailed(loadAdError.message)
                adAnalytics.onAdLoadError(loadAdError.toString(),
                        bannerPosition,
                        mediationPosition,
                        binder.formatLoadTime(),
                        placementId)
            }
        }

        override fun onAdImpression() {
            MyTracker.trackAdEvent(AdEventBuilder.newImpressionBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(advertiser)
                    .withAdFormat("native")
                    .build())
        }

        override fun onAdLoaded() {
            // Clearing the flag lets canLoadAd allow loads again.
            adFailed = false
            val binder = binderRef.get()
            if (binder != null) {
                binder.onLoadSuccess()
                adAnalytics.onAdCompleted(bannerPosition,
                        mediationPosition,
                        binder.formatLoadTime(),
                        placementId)
            }
        }

        /**
         * Forwards to the binder's onAdOpened, which has an empty body.
         */
        override fun onAdOpened() {
            val binder = binderRef.get()
            if (binder != null) {
                binder.onAdOpened()
            }
        }
    }

    companion object {

        private val log: Log = Log.getLog(GoogleBannerBinder::class.java)

        @Keep
        fun getPlacementId(ads: AdProviderEntity): String {
            return ads.placementId
        }
    }
}
