/*
 * Provides the multiformat variant of the myTarget wrapper. Banner fields fall back to empty
 * values, and the icon URL is always "". load reuses a banner cached for the adapter position,
 * looked up with flag false, only when labels are visible. Otherwise it builds a new NativeAd,
 * copies the provider payload into its custom params, and attaches an anonymous listener that
 * caches the banner on load and forwards events through a weak reference. It then loads from the
 * network. There is no data-handling path and no background preload, and unregisterView
 * unregisters even a banner the cache still holds.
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

internal class MyTargetMultiformatBannerAd(private val bannerCache: MyTargetBannerCache) : InteractedMyTargetAd {

    private var nativeAd: NativeAd? = null

    override fun isLoaded(): Boolean = nativeAd != null
    override fun getAdSource(): String = nativeAd?.adSource ?: ""
    override fun getDisclaimer(): String = nativeAd?.banner?.disclaimer ?: ""
    override fun getBodyText(): String {
            val bodyText: CharSequence? = nativeAd?.banner?.description
            // Returns the disclaimer property when the description is null or empty, for example
            // when no ad is held.
            return if (TextUtils.isEmpty(bodyText)) {
                disclaimer
            } else bodyText.toString()
        }
    override fun getSponsor(): String = nativeAd?.banner?.subCategory ?: ""
    override fun getNavigationType(): String = nativeAd?.banner?.navigationType ?: ""
    override fun getDomain(): String = nativeAd?.banner?.domain ?: ""
    override fun getAgeRestrictions(): String = nativeAd?.banner?.ageRestrictions ?: ""
    override fun getAvatarDownloader(): ImageDownloader = AdsProvider.Type.MY_TARGET_MULTIFORMAT.avatarDownloader
    override fun getCtaTitle(): CharSequence = nativeAd?.banner?.ctaText ?: ""
    override fun getDescription(): CharSequence = nativeAd?.banner?.description ?: ""
    override fun getIconUrl(): String = ""
    override fun getImageUrl(): String = nativeAd?.banner?.image?.url ?: ""
    override fun getRating(): Double = nativeAd?.banner?.rating ?: 0.0
    override fun getTitle(): String = nativeAd?.banner?.title ?: ""

    override fun load(
        placementId: Int,
        listener: AdLoadingListener,
        context: Context,
        provider: AdsProvider,
        placement: Int,
        adapterPosition: Int
    ) {
        val configRepo = ConfigurationRepository.from(context)
        val adConfig = configRepo.configuration.adConfig
        // Reuses a cached banner only when labels are visible. Otherwise the field is overwritten
        // by a new NativeAd below.
        nativeAd = bannerCache.findBanner(adapterPosition, false) as NativeAd?
        if (adConfig.isLabelVisible && nativeAd != null) {
            listener?.onAdLoaded()
            return
        }
        nativeAd = NativeAd(placementId, context)
        // Weak, so a caller listener that has been collected receives no callbacks.
        val listenerRef = WeakReference(listener)
        provider.mytargetPayload?.let {
            for ((key, value) in it) {
                nativeAd?.customParams?.setCustomParam(
                    key,
                    value
                )
            }
        }
        // The listener is attached before load() so every callback has a target from the start.
        attachListener(listenerRef, adapterPosition)
        nativeAd?.load()
    }

    private fun attachListener(listenerRef: WeakReference<AdLoadingListener?>, adapterPosition: Int) {
        nativeAd?.let {
            it.setListener(object : NativeAd.NativeAdListener {
                override fun onLoad(nativePromoBanner: NativePromoBanner, ad: NativeAd) {
                    // Caches it, the NativeAd captured when the listener was attached, not the
                    // callback's ad parameter. It is stored with flag true.
                    bannerCache.putBanner(adapterPosition, it, true)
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

                override fun onVideoPlay(nativeAd: NativeAd) {}
                override fun onVideoPause(nativeAd: NativeAd) {}
                override fun onVideoComplete(nativeAd: NativeAd) {}
            })
        }
    }

    override fun registerView(root: View) {
        nativeAd?.registerView(root)
    }

    override fun registerView(root: View, interactionViews: List<View>) {
        nativeAd?.registerView(root, interactionViews)
    }

    /**
     * Always unregisters, without consulting the cache.
     */
    override fun unregisterView() {
        nativeAd?.unregisterView()
    }

    companion object {
        /**
         * Passed to the caller's click and show callbacks.
         */
        private const val AD_TYPE = "multiformat"
    }
}
