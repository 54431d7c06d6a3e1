package ru.pelraro.facebook.ads

import android.content.Context
import android.view.View

import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder
import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

/**
 * Creates the Audience Network ads and views that the banner screens show, behind the app-side
 * types, so that only the connector knows the SDK.
 */
interface FacebookViewFactory {

    /** The AdChoices view of [nativeAd], placed inside [nativeAdLayout]. */
    fun createAdOptionsView(
        context: Context,
        nativeAd: FbNativeAdBase?,
        nativeAdLayout: FbNativeAdLayoutHolder?,
        orientation: FbAdOptionsView.Orientation,
        iconSizeDp: Int
    ): FbAdOptionsView

    /** A native banner ad of the placement, not loaded yet. */
    fun createNativeBannerAd(context: Context, placementId: String): FbNativeBannerAd

    /** The native ad layout that [view] is. */
    fun createNativeAdLayoutHolder(view: View): FbNativeAdLayoutHolder
}
