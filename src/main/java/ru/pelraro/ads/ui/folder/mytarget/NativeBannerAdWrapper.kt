/*
 * Adapts a myTarget NativeBannerAd to the same MyTargetNativeAd interface, with the same create,
 * listener and load sequence as the native ad wrapper. Its text getters return an empty string
 * when no banner is loaded, getImageUrl always returns null and isVideo always returns false. The
 * listener adapter relays load, no-ad, show and click events. Its onLoad stamps the load time that
 * getVideoDuration returns.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import com.my.target.nativeads.NativeBannerAd
import com.my.target.nativeads.banners.NativeBanner
import com.my.target.nativeads.views.MediaAdView

class NativeBannerAdWrapper(
    private val nativeBannerAd: NativeBannerAd
) : MyTargetNativeAd {

    private var loadListener: MyTargetNativeAd.LoadListener? = null

    /**
     * Set in onLoad or by setLoadTimeMillis, and null otherwise.
     */
    private var loadTimeMillis: Long? = null

    companion object {
        /**
         * Builds the SDK banner ad for the placement, with no listener attached until
         * setLoadListener is called.
         */
        fun create(placementId: Int, appContext: Context): NativeBannerAdWrapper {
            val nativeBannerAd = NativeBannerAd(placementId, appContext)
            return NativeBannerAdWrapper(nativeBannerAd)
        }
    }

    override fun setLoadListener(loadListener: MyTargetNativeAd.LoadListener?) {
        this.loadListener = loadListener
        // Null clears the SDK listener; a non-null listener is wrapped in a fresh adapter that
        // replaces any previous one.
        nativeBannerAd.listener = loadListener?.let { createNativeBannerAdListener(loadListener) }
    }

    override fun preloadVideo(shouldPreloadVideo: Boolean) {
        // Starts the banner load, and the result arrives through the listener set earlier.
        nativeBannerAd.load()
    }

    override fun getCallToAction(): String {
        // Returns an empty string when no banner is loaded, and the text getters below follow the
        // same rule.
        return nativeBannerAd.banner?.ctaText ?: ""
    }

    override fun getTitle(): String {
        return nativeBannerAd.banner?.title ?: ""
    }

    override fun getDescription(): String {
        return nativeBannerAd.banner?.description ?: ""
    }

    /**
     * The return type is Nothing?, so null is the only possible result.
     */
    override fun getImageUrl(): Nothing? {
        return null
    }

    override fun getDomain(): String {
        return nativeBannerAd.adSource ?: ""
    }

    override fun getAgeRestrictions(): String {
        return nativeBannerAd.banner?.ageRestrictions ?: ""
    }

    override fun getDisclaimer(): String {
        return nativeBannerAd.banner?.disclaimer ?: ""
    }

    override fun isVideo(): Boolean {
        return false
    }

    override fun getVideoDuration(): Long? {
        return loadTimeMillis
    }

    /**
     * Overwrites or clears the stamp from onLoad, and the next getVideoDuration returns this
     * value.
     */
    fun setLoadTimeMillis(loadTimeMillis: Long?) {
        this.loadTimeMillis = loadTimeMillis
    }

    override fun setAdChoicesPlacement(placement: Int) {
        nativeBannerAd.adChoicesPlacement = placement
    }

    override fun setExtraParam(paramName: String, value: String?) {
        nativeBannerAd.customParams.setCustomParam(paramName, value)
    }

    override fun registerView(
        root: View,
        interactionViews: List<View>?,
        mediaAdView: MediaAdView?
    ) {
        // Registers the root view and the interaction views with the SDK banner ad.
        nativeBannerAd.registerView(root, interactionViews)
    }

    override fun unregisterView() {
        nativeBannerAd.unregisterView()
    }

    override fun handleData(data: String) {
        nativeBannerAd.handleData(data)
    }

    private fun createNativeBannerAdListener(loadListener: MyTargetNativeAd.LoadListener): NativeBannerAd.NativeBannerAdListener {
        return object : NativeBannerAd.NativeBannerAdListener {

            /**
             * The load time is recorded before the listener is notified, so the listener can read
             * it through getVideoDuration.
             */
            override fun onLoad(banner: NativeBanner, ad: NativeBannerAd) {
                loadTimeMillis = System.currentTimeMillis()
                loadListener.onLoad(this@NativeBannerAdWrapper)
            }

            override fun onNoAd(reason: String, ad: NativeBannerAd) {
                loadListener.onNoAd(reason)
            }

            override fun onShow(ad: NativeBannerAd) {
                loadListener.onShow()
            }

            override fun onClick(ad: NativeBannerAd) {
                loadListener.onClick()
            }
        }
    }

    /**
     * Hash and equality follow the wrapped NativeBannerAd, so wrappers around equal ads are equal.
     */
    override fun hashCode(): Int {
        return nativeBannerAd.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // An exact class match is required before the cast, so the cast below cannot fail.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as NativeBannerAdWrapper
        if (nativeBannerAd != other.nativeBannerAd)
            return false
        return true
    }
}
