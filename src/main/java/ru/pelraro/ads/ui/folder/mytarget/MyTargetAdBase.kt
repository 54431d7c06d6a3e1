/*
 * Loads one myTarget native ad per banner slot and exposes its texts and view binding to the
 * folder list. load tries three paths in order. It feeds provider-supplied data straight into a
 * new ad, or reuses an unexpired ad from MyTargetBannerCache stored under the key of adapter
 * position and adType, or else starts a fresh request. The cached and fresh paths may also preload
 * a spare ad into the cache for the same key. The getters read the current nativeAd and fall back
 * to empty text, null or false until one is set.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import com.my.target.nativeads.views.MediaAdView
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.util.log.Logger

abstract class MyTargetAdBase(
        private val bannerCache: MyTargetBannerCache,
        private val mtConfig: AdConfiguration.MtConfig,
        private val logger: Logger
) : InteractedMyTargetAd {

    /**
     * Listener for background preloads. A loaded ad is stored in the cache under cacheKey so a
     * later load for the same slot can reuse it. Failures are only logged, and display events are
     * ignored.
     */
    private open class PreloadListener(private val bannerCache: MyTargetBannerCache,
                                         private val cacheKey: MyTargetBannerCache.Key,
                                         private val logger: Logger
    ): MyTargetNativeAd.LoadListener {

        override fun onLoad(myTargetNativeAd: MyTargetNativeAd) {
            logger.d("Loaded ad for key $cacheKey, put to cache")
            bannerCache.putBanner(cacheKey, myTargetNativeAd)
        }

        override fun onNoAd(error: String) {
            logger.d("No ad loaded for key $cacheKey: $error")
        }

        override fun onShow() {
        }

        override fun onVideoPlay() {
        }

        override fun onVideoPause() {
        }

        override fun onVideoCompleted() {
        }

        override fun onClick() {
        }
    }

    /**
     * Listener for ads being shown. Through the parent class it still caches each loaded ad, and
     * it then forwards events to the caller's AdLoadingListener.
     */
    private open class LoadListener(
            listener: AdLoadingListener,
            bannerCache: MyTargetBannerCache,
            cacheKey: MyTargetBannerCache.Key,
            private val adType: String,
            logger: Logger)
        : PreloadListener(bannerCache, cacheKey, logger) {

        /**
         * Held weakly so the ad does not keep the caller alive; once the caller is collected,
         * events are silently dropped.
         */
        private val listenerRef = WeakReference(listener)

        override fun onLoad(myTargetNativeAd: MyTargetNativeAd) {
            super.onLoad(myTargetNativeAd)
            listenerRef.get()?.onAdLoaded()
        }

        override fun onNoAd(error: String) {
            super.onNoAd(error)
            listenerRef.get()?.onAdFailed(error)
        }

        override fun onShow() {
            super.onShow()
            listenerRef.get()?.onAdImpression(adType)
        }

        /**
         * Video events reach the caller only if its listener also implements
         * AdLoadingWithVideoListener.
         */
        override fun onVideoPlay() {
            super.onVideoPlay()
            (listenerRef.get() as? AdLoadingWithVideoListener)?.onVideoPlay()
        }

        override fun onVideoPause() {
            super.onVideoPause()
            (listenerRef.get() as? AdLoadingWithVideoListener)?.onVideoPause()
        }

        override fun onVideoCompleted() {
            super.onVideoCompleted()
            (listenerRef.get() as? AdLoadingWithVideoListener)?.onVideoCompleted()
        }

        override fun onClick() {
            super.onClick()
            listenerRef.get()?.onAdClicked(adType)
        }
    }

    /**
     * The ad currently backing this banner; it is null until load assigns one, which is what
     * isLoaded reports.
     */
    private var nativeAd: MyTargetNativeAd? = null

    abstract val adType: String

    abstract fun createMyTargetAd(placementId: Int, appContext: Context): MyTargetNativeAd

    /**
     * Builds the ad on the application context, with the full LoadListener and the provider's
     * custom params applied.
     */
    private fun createNativeAd(companyId: Int, context: Context, providerEntity: AdProviderEntity,
                               adChoicesPlacement: Int, listener: AdLoadingListener,
                               cacheKey: MyTargetBannerCache.Key
    ): MyTargetNativeAd {
        val appContext = context.applicationContext
        val ad = createMyTargetAd(companyId, appContext)

        ad.setAdChoicesPlacement(adChoicesPlacement)
        ad.setLoadListener(LoadListener(listener, bannerCache, cacheKey, adType, logger))

        applyProviderParams(providerEntity, ad)

        return ad
    }

    /**
     * A null video duration counts as expired. cacheTtl is in minutes, so a value of 5 becomes
     * 300000 ms in the comparison.
     */
    private fun isExpired(ad: MyTargetNativeAd) : Boolean {
        val duration = ad.getVideoDuration() ?: return true
        return System.currentTimeMillis() - duration > mtConfig.cacheTtl * 60 * 1000 //cache time in ms
    }

    override fun load(placementId: Int, listener: AdLoadingListener, context: Context, provider: AdProviderEntity, adChoicesPlacement: Int, adapterPosition: Int) {
        // The same slot and adType give the same key, so an ad preloaded for this position is
        // found on the next load.
        val cacheKey = MyTargetBannerCache.Key(adapterPosition, adType)

        val mtData = provider.mytargetData
        // Provider data takes precedence: the ad is built from it via handleData, and neither the
        // cache nor preloading is used.
        if(mtConfig.isHandleDataEnabled && mtData != null && mtData.isNotEmpty()) {
            logger.d("Process handle data")
            val ad = createNativeAd(placementId, context, provider, adChoicesPlacement, listener, cacheKey)

            nativeAd = ad

            ad.handleData(mtData)

            return
        }

        if(mtConfig.isCacheEnabled) {
            val cachedBanner: MyTargetNativeAd? = bannerCache.getBanner(cacheKey)
            if(cachedBanner != null && !isExpired(cachedBanner)) {
                logger.d("Loaded cached ad for key $cacheKey")

                nativeAd = cachedBanner

                // The cached ad still carries the preload listener, so the current caller's
                // listener is attached before the ad is reported as loaded.
                cachedBanner.setLoadListener(LoadListener(listener, bannerCache, cacheKey, adType, logger))

                listener.onAdLoaded(true)

                // The entry is removed so the same ad is not handed out again, and a replacement
                // preload can refill the key.
                bannerCache.removeBanner(cacheKey)

                if(mtConfig.isPreloadEnabled) {
                    preloadAd(placementId, context, adChoicesPlacement, provider, adapterPosition)
                }
                return
            }
        }

        logger.d("Start load ad")

        val ad = createNativeAd(placementId, context, provider, adChoicesPlacement, listener, cacheKey)

        nativeAd = ad

        // The fresh request starts here, and loadWithVideo decides whether video is fetched with
        // it. Through LoadListener the finished ad reaches the listener and is also put into the
        // cache.
        ad.preloadVideo(mtConfig.loadWithVideo)

        if(mtConfig.isPreloadEnabled) {
            preloadAd(placementId, context, adChoicesPlacement, provider, adapterPosition)
        }
    }

    /**
     * The spare ad is held nowhere but by PreloadListener, which puts it into the cache once it
     * loads.
     */
    private fun preloadAd(placementId: Int, context: Context, adChoicesPlacement: Int, providerEntity: AdProviderEntity, adapterPosition: Int) {
        val cacheKey = MyTargetBannerCache.Key(adapterPosition, adType)
        logger.d("Preload ad for key $cacheKey")

        val preloadAd = createMyTargetAd(placementId, context.applicationContext).apply {
            setAdChoicesPlacement(adChoicesPlacement)
            applyProviderParams(providerEntity, this)
            this.setLoadListener(PreloadListener(bannerCache, cacheKey, logger))
        }

        preloadAd.preloadVideo(mtConfig.preloadWithVideo)
    }

    /**
     * Each custom provider param becomes an extra param on the ad; a null map adds nothing.
     */
    private fun applyProviderParams(providerEntity: AdProviderEntity, mtNativeAd: MyTargetNativeAd) {
        providerEntity.getCustomParams()?.let {
            for(entry in it.entries) {
                mtNativeAd.setExtraParam(entry.key, entry.value)
            }
        }
    }

    /**
     * Empty until an ad is set; the ad's domain serves as the adId reported to analytics.
     */
    override val adId: String
        get() = nativeAd?.getDomain() ?: ""

    override val ageRestrictions: String?
        get() = nativeAd?.getAgeRestrictions()

    override val disclaimer: String?
        get() = nativeAd?.getDisclaimer()

    override fun setExtraParam(paramName: String, value: String?) {
        nativeAd?.setExtraParam(paramName, value)
    }

    override fun registerView(root: View) {
        nativeAd?.registerView(root)
    }

    override fun registerView(root: View, interactionViews: List<View>, mediaAdView: MediaAdView?) {
        nativeAd?.registerView(root, interactionViews, mediaAdView)
    }

    /**
     * Ads still held by the cache are left registered, and nothing happens before any ad is set.
     */
    override fun unregisterView() {
        val ad = nativeAd
        if(ad == null || bannerCache.containsBanner(ad)) return

        ad.unregisterView()
    }

    override val callToAction: String
        get() = nativeAd?.getCallToAction() ?: ""

    override val description: String
        get() = nativeAd?.getDescription() ?: ""

    override val isLoaded: Boolean
        get() = nativeAd != null

    override val title: String
        get() = nativeAd?.getTitle() ?: ""

    override val sponsor: String?
        get() = nativeAd?.getImageUrl()

    override val isVideo: Boolean
        get() = nativeAd?.isVideo() ?: false

    companion object

}
