package ru.pelraro.facebook.ads.impl.sdk

import android.view.View
import android.widget.ImageView
import com.facebook.ads.NativeBannerAd

import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

/**
 * Exposes the SDK native banner ad through FbNativeBannerAd; registration goes to the wrapped ad.
 */
internal class NativeBannerAdWrapper(private val nativeBannerAd: NativeBannerAd) :
    NativeAdBaseWrapper<NativeBannerAd>(nativeBannerAd), FbNativeBannerAd {

    override fun registerViewForInteraction(view: View, iconView: ImageView, clickableViews: List<View>) {
        nativeBannerAd.registerViewForInteraction(view, iconView, clickableViews)
    }
}
