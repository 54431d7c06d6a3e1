/*
 * Binds an already loaded MaxAd into a given MaxNativeAdView.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin.sdk

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView

interface AppLovinBannerRenderer {
    fun renderAd(ad: MaxAd, adView: MaxNativeAdView)
}
