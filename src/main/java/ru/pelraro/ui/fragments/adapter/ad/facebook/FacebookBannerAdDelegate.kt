/*
 * Backs the delegate with a native banner ad. createNativeAd asks the view factory for one, using
 * the stored context and placement id. The base class then reads the ad through nativeAd. Until
 * that call, isAdCreated is false and registerViews does nothing.
 */
package ru.pelraro.ui.fragments.adapter.ad.facebook

import android.content.Context
import android.view.View
import android.widget.ImageView
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

open class FacebookBannerAdDelegate(
        context: Context,
        banner: AdvertisingBanner,
        placementId: String,
        viewFactory: FacebookViewFactory
) : FacebookAdDelegate(context, banner, placementId, viewFactory) {

    /**
     * Set only by createNativeAd, which replaces it with a new instance on each call.
     */
    private var nativeBannerAd: FbNativeBannerAd? = null

    override val nativeAd: FbNativeAdBase?
        get() = nativeBannerAd

    override val isAdCreated: Boolean
        get() = nativeBannerAd != null

    override fun registerViews(view: View, iconView: ImageView, clickableViews: MutableList<out View>) {
        nativeBannerAd?.registerViewForInteraction(view, iconView, clickableViews)
    }

    override fun createNativeAd() {
        nativeBannerAd = getViewFactory().createNativeBannerAd(getContext(), getPlacementId())
    }
}
