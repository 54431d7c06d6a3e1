/*
 * Builds Facebook ads SDK views and ads and returns them behind the app's Fb wrapper interfaces.
 * Incoming wrappers are unwrapped to SDK classes before construction. Each new SDK object is
 * wrapped again before it is returned.
 */
package ru.pelraro.facebook.ads.impl

import android.content.Context
import android.view.View

import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd

import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.impl.sdk.AdOptionsViewWrapper
import ru.pelraro.facebook.ads.impl.sdk.NativeAdLayoutHolder
import ru.pelraro.facebook.ads.impl.sdk.NativeBannerAdWrapper
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder
import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

class FacebookViewFactoryImpl : FacebookViewFactory {

    /**
     * The when is exhaustive over the enum, so adding a wrapper constant breaks compilation here
     * until it is mapped.
     */
    private fun toAdOrientation(orientation: FbAdOptionsView.Orientation): AdOptionsView.Orientation = when(orientation) {
        FbAdOptionsView.Orientation.HORIZONTAL -> AdOptionsView.Orientation.HORIZONTAL
        FbAdOptionsView.Orientation.VERTICAL -> AdOptionsView.Orientation.VERTICAL
    }

    /**
     * Null ad or layout holders reach the SDK constructor as null. Non-null holders are unwrapped
     * to NativeAdBase and NativeAdLayout.
     */
    override fun createAdOptionsView(
        context: Context,
        nativeAdBase: FbNativeAdBase?,
        nativeAdLayout: FbNativeAdLayoutHolder?,
        orientation: FbAdOptionsView.Orientation,
        iconSizeDp: Int
    ): FbAdOptionsView = AdOptionsViewWrapper(
        AdOptionsView(
            context,
            nativeAdBase?.unwrap<NativeAdBase>(),
            nativeAdLayout?.unwrap<NativeAdLayout>(),
            toAdOrientation(orientation),
            iconSizeDp
        )
    )

    override fun createNativeBannerAd(context: Context, placementId: String): FbNativeBannerAd = NativeBannerAdWrapper(NativeBannerAd(context, placementId))

    /**
     * The view must be a NativeAdLayout; any other view makes this cast throw ClassCastException.
     */
    override fun createNativeAdLayoutHolder(view: View): FbNativeAdLayoutHolder = NativeAdLayoutHolder(view as NativeAdLayout)
}
