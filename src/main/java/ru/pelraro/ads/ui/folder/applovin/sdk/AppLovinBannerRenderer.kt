/*
 * Contract for drawing a loaded MAX ad into a native ad view.
 */
package ru.pelraro.ads.ui.folder.applovin.sdk

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView

interface AppLovinBannerRenderer {

    fun renderAd(ad: MaxAd, adView: MaxNativeAdView)
}
