package ru.pelraro.facebook.ads.sdk

import android.view.View
import android.widget.ImageView

/**
 * A native banner ad: the native ad data with a small icon instead of a media view.
 */
interface FbNativeBannerAd : FbNativeAdBase {

    /**
     * Makes [clickableViews] open the ad and reports its impression once [view] is shown;
     * [iconView] shows the ad's icon.
     */
    fun registerViewForInteraction(view: View, iconView: ImageView, clickableViews: List<View>)
}
