/*
 * Wraps a myTarget NativeAd as an InteractedMyTargetAd bound to one list position, and exposes its
 * banner fields as non-null values that fall back to empty strings or 0.0 when no ad is held. load
 * first asks MyTargetBannerCache for a banner stored at the adapter position, and reuses it only
 * when ad labels are visible in config. Otherwise it creates a fresh NativeAd whose LoadedListener
 * caches the result and forwards events to the caller. When the configured cached-banner TTL is
 * positive, a second background NativeAd with a PreloadedListener refills the cache for that
 * position. unregisterView skips banners the cache still holds.
 */
package ru.pelraro.logic.content.ad.mtbanners

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.banners.NativePromoBanner
import java.lang.ref.WeakReference
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd.AdLoadingListener

class MyTargetBigBannerAd(private val bannerCache: MyTargetBannerCache) : InteractedMyTargetAd {

    private var nativeAd: NativeAd? = null

    /**
     * Caches any banner that loads at its fixed adapter position, passing true as the third
     * argument to putBanner. Every other callback does nothing, so a failed preload leaves the
     * cache unchanged. It is open so that LoadedListener can reuse this caching step.
     */
    private open class PreloadedListener(private val bannerCache: MyTargetBannerCache, private val adapterPosition: Int) : NativeAd.NativeAdListener {

        override fun onLoad(nativePromoBanner: NativePromoBanner, nativeAd: NativeAd) {
            bannerCache.putBanner(adapterPosition, nativeAd, true)
        }

        override fun onNoAd(reason: String, ad: NativeAd) {}
        override fun onClick(nativeAd: NativeAd) {}
        override fun onShow(nativeAd: NativeAd) {}
        override fun onVideoPlay(nativeAd: NativeAd) {}
        override fun onVideoPause(nativeAd: NativeAd) {}
        override fun onVideoComplete(nativeAd: NativeAd) {}
    }

    /**
     * Video callbacks keep the inherited empty bodies, so only load, no-ad, click and show reach
     * the caller.
     */
    private class LoadedListener(listener: AdLoadingListener?, bannerCache: MyTargetBannerCache, adapterPosition: Int) : PreloadedListener(bannerCache, adapterPosition) {
        /**
         * Held weakly, so once the caller's listener has been garbage-collected its events are
         * dropped, while loaded banners are still cached through super.onLoad.
         */
        private val listenerRef: WeakReference<AdLoadingListener?> = WeakReference(listener)

        override fun onLoad(nativePromoBanner: NativePromoBanner, nativeAd: NativeAd) {
            // Calls super first so the banner is already in the cache before the caller is told it
            // loaded.
            super.onLoad(nativePromoBanner, nativeAd)
            listenerRef.get()?.onAdLoaded()
        }

        override fun onNoAd(reason: String, ad: NativeAd) {
            listenerRef.get()?.onAdNoAd(reason)
        }

        override fun onClick(nativeAd: NativeAd) {
            listenerRef.get()?.onAdClick(AD_TYPE)
        }

        override fun onShow(nativeAd: NativeAd) {
            listenerRef.get()?.onAdShow(AD_TYPE)
        }
    }

    // Loads another banner in the background and stores it in the cache for this position
    private fun loadPreloadedAd(placementId: Int, context: Context, adChoicesPlacement: Int, adsProvider: AdsProvider, adapterPosition: Int) {
        // Created from the application context, not the passed one, and given the adChoices
        // placement from the arguments.
        val adToPreload = NativeAd(placementId, context.applicationContext).also {
            it.adChoicesPlacement = adChoicesPlacement
        }
        applyCustomParams(adsProvider, adToPreload)
        adToPreload.setListener(PreloadedListener(bannerCache, adapterPosition))
        adToPreload.load()
    }

    /**
     * Copies each payload entry into the ad's custom params. A null payload adds nothing.
     */
    private fun applyCustomParams(adsProvider: AdsProvider, ad: NativeAd) {
        adsProvider.mytargetPayload?.let { payload ->
            payload.entries.forEach { (key, value) ->
                ad.customParams.setCustomParam(key, value)
            }
        }
    }

    override fun isLoaded(): Boolean = nativeAd != null
    override fun getAdSource(): String = nativeAd?.adSource ?: ""
    override fun getDisclaimer(): String = nativeAd?.banner?.disclaimer ?: ""
    /**
     * Returns the disclaimer when the description is null or empty. With no ad both are missing,
     * so the result is "".
     */
    override fun getBodyText(): String {
            val bodyText: CharSequence? = nativeAd?.banner?.description
            if (TextUtils.isEmpty(bodyText)) {
                return getDisclaimer()
            }

            return bodyText.toString()
        }
    override fun getSponsor(): String = nativeAd?.banner?.subCategory ?: ""
    override fun getNavigationType(): String = nativeAd?.banner?.navigationType ?: ""
    override fun getDomain(): String = nativeAd?.banner?.domain ?: ""
    override fun getAgeRestrictions(): String = nativeAd?.banner?.ageRestrictions ?: ""
    override fun getAvatarDownloader(): ImageDownloader = AdsProvider.Type.MY_TARGET_BIG.avatarDownloader
    override fun getCtaTitle(): CharSequence = nativeAd?.banner?.ctaText ?: ""
    override fun getDescription(): CharSequence = nativeAd?.banner?.description ?: ""
    override fun getIconUrl(): String = nativeAd?.banner?.icon?.url ?: ""
    override fun getImageUrl(): String = nativeAd?.banner?.image?.url ?: ""
    override fun getRating(): Double = nativeAd?.banner?.rating ?: 0.0
    override fun getTitle(): String = nativeAd?.banner?.title ?: ""

    override fun load(placementId: Int, listener: AdLoadingListener, context: Context, provider: AdsProvider, adChoicesPlacement: Int, adapterPosition: Int) {
        val adConfig = ConfigurationRepository.from(context)
            .configuration
            .adConfig
        // A cached banner replaces the field here. If labels are hidden, that banner is dropped
        // below in favour of a new NativeAd.
        nativeAd = bannerCache.findBanner(adapterPosition, true) as NativeAd?
        if (adConfig.isLabelVisible && nativeAd != null) {
            listener?.onAdLoaded()
            // With a TTL above zero, a background load starts so the cache gets another banner for
            // this position. A TTL of 0 skips it.
            if (adConfig.mtCachedBannerTtl > 0) {
                loadPreloadedAd(placementId, context, adChoicesPlacement, provider, adapterPosition)
            }
            return
        }

        // This local shadows the field. The field is set only after the listener is attached.
        val nativeAd = NativeAd(placementId, context)
        applyCustomParams(provider, nativeAd)

        nativeAd.setListener(LoadedListener(listener, bannerCache, adapterPosition))
        this.nativeAd = nativeAd

        val mtData = provider.mytargetData
        // Uses the provider's data only when that feature is enabled and the data is non-empty.
        // This branch neither loads from the network nor starts a preload.
        if (adConfig.isMtHandleDataEnabled && (!mtData.isNullOrEmpty())) {
            this.nativeAd?.handleData(mtData)
        } else {
            this.nativeAd?.load()
            if (adConfig.mtCachedBannerTtl > 0) {
                loadPreloadedAd(placementId, context, adChoicesPlacement, provider, adapterPosition)
            }
        }
    }

    override fun registerView(root: View) {
        nativeAd?.registerView(root)
    }

    override fun registerView(root: View, interactionViews: List<View>) {
        nativeAd?.registerView(root, interactionViews)
    }

    /**
     * An ad the cache still holds is left registered. Only uncached ads are detached from their
     * views.
     */
    override fun unregisterView() {
        nativeAd?.let {
            if (!bannerCache.hasBanner(it)) {
                it.unregisterView()
            }
        }
    }

    companion object {
        /**
         * Passed to the caller's click and show callbacks.
         */
        private const val AD_TYPE = "big_banner"
    }
}
