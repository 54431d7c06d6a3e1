/*
 * Declares two Google ad loads: by nullable id with a completion Runnable, or into a given
 * AdManagerAdView.
 */
package ru.pelraro.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

interface GoogleAdLoaderStrategy {
    fun loadAd(id: String?, request: AdManagerAdRequest, onLoaded: Runnable)
    fun loadAdView(id: String?, request: AdManagerAdRequest, adView: AdManagerAdView)
}
