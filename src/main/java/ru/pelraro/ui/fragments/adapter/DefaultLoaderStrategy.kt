/*
 * Ad loading strategy that makes no real request when preloading or loading: the callback runs at
 * once. Only the view-based load passes the request on to the ad view.
 */
package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

import ru.pelraro.ads.GoogleAdLoaderStrategy

internal class DefaultLoaderStrategy : GoogleAdLoaderStrategy {

    fun preloadAd(id: String?, request: AdManagerAdRequest, onLoaded: Runnable) {
        onLoaded.run()
    }

    override fun loadAd(id: String?, request: AdManagerAdRequest, onLoaded: Runnable) {
        onLoaded.run()
    }

    override fun loadAdView(id: String?, request: AdManagerAdRequest, adView: AdManagerAdView) {
        adView.loadAd(request)
    }
}
