/*
 * Adapts a myTarget NativeAd to the MyTargetNativeAd interface. A caller builds it through create,
 * sets a load listener, then calls preloadVideo, which picks the cache policy and starts loading.
 * SDK callbacks reach that listener through an anonymous NativeAdListener, and onLoad records the
 * load time that getVideoDuration returns. Most getters read the current banner, so they return
 * null while no banner exists; getDomain then gives an empty string and isVideo gives false.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.banners.NativePromoBanner
import com.my.target.nativeads.views.MediaAdView

class NativeAdWrapper(private val nativeAd: NativeAd) : MyTargetNativeAd {

    private var loadListener: MyTargetNativeAd.LoadListener? = null

    /**
     * Holds the wall-clock millis stamped in onLoad or passed to setLoadTimeMillis, and stays null
     * until one of those happens.
     */
    private var loadTimeMillis: Long? = null

    companion object {
        /**
         * Builds the SDK ad for the placement with the given context, with no listener attached
         * until setLoadListener is called.
         */
        fun create(placementId: Int, appContext: Context): NativeAdWrapper {
            val nativeAd = NativeAd(placementId, appContext)
            return NativeAdWrapper(nativeAd)
        }
    }

    override fun setLoadListener(loadListener: MyTargetNativeAd.LoadListener?) {
        this.loadListener = loadListener
        // Null detaches the SDK listener as well as clearing the stored one; otherwise a fresh
        // adapter bound to this listener replaces any earlier adapter.
        nativeAd.listener = loadListener?.let(::createNativeAdListener)
    }

    override fun preloadVideo(shouldPreloadVideo: Boolean) {
        // The cache policy is chosen from the flag and assigned before load(), so this request is
        // made with it.
        nativeAd.cachePolicy = if (shouldPreloadVideo) 0 else 1
        nativeAd.load()
    }

    override fun getCallToAction(): String? {
        return nativeAd.banner?.ctaText
    }

    override fun getTitle(): String? {
        return nativeAd.banner?.title
    }

    override fun getDescription(): String? {
        return nativeAd.banner?.description
    }

    override fun getImageUrl(): String? {
        return nativeAd.banner?.image?.url
    }

    override fun getDomain(): String {
        // Returns an empty string when the SDK reports no ad source, so this getter never returns
        // null.
        return nativeAd.adSource ?: ""
    }

    override fun getAgeRestrictions(): String? {
        return nativeAd.banner?.ageRestrictions
    }

    override fun getDisclaimer(): String? {
        return nativeAd.banner?.disclaimer
    }

    override fun isVideo(): Boolean {
        return nativeAd.banner?.hasVideo() ?: false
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
        nativeAd.adChoicesPlacement = placement
    }

    override fun setExtraParam(paramName: String, value: String?) {
        nativeAd.customParams.setCustomParam(paramName, value)
    }

    override fun registerView(
        root: View,
        interactionViews: List<View>?,
        mediaAdView: MediaAdView?
    ) {
        nativeAd.registerView(root, interactionViews, mediaAdView)
    }

    override fun unregisterView() {
        nativeAd.unregisterView()
    }

    /**
     * Hands the raw data string to the SDK ad unchanged.
     */
    override fun handleData(data: String) {
        nativeAd.handleData(data)
    }

    private fun createNativeAdListener(loadListener: MyTargetNativeAd.LoadListener): NativeAd.NativeAdListener {
        return object : NativeAd.NativeAdListener {

            /**
             * The time is stamped before the listener is notified, so getVideoDuration already
             * returns it inside the listener's onLoad.
             */
            override fun onLoad(promoBanner: NativePromoBanner, ad: NativeAd) {
                loadTimeMillis = System.currentTimeMillis()
                loadListener.onLoad(this@NativeAdWrapper)
            }

            override fun onNoAd(reason: String, ad: NativeAd) {
                loadListener.onNoAd(reason)
            }

            override fun onShow(ad: NativeAd) {
                loadListener.onShow()
            }

            override fun onVideoComplete(ad: NativeAd) {
                loadListener.onVideoCompleted()
            }

            override fun onVideoPause(ad: NativeAd) {
                loadListener.onVideoPause()
            }

            override fun onVideoPlay(ad: NativeAd) {
                loadListener.onVideoPlay()
            }

            override fun onClick(ad: NativeAd) {
                loadListener.onClick()
            }
        }
    }

    /**
     * Identity follows the wrapped NativeAd: two wrappers around equal ads are equal and hash
     * alike, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return nativeAd.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Requires the exact same runtime class, so the cast below cannot fail and a subclass
        // instance never equals this one.
        if (javaClass != other?.javaClass) {
            return false
        }

        other as NativeAdWrapper

        if (nativeAd != other.nativeAd) {
            return false
        }

        return true
    }

}
