/*
 * Loads AppLovin native banners: loadAd reports either a MaxAd or an error code and message
 * through LoadCallback, and destroyAd releases a finished ad.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin.sdk

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

interface AppLovinBannerLoader {
    interface LoadCallback {
        fun onError(errorCode: Int, errorContent: String)
        fun onAdLoaded(ad: MaxAd)
    }
    fun interface ClickListener {
        fun onAdClicked(ad: MaxAd)
    }
    fun loadAd(loadCallback: LoadCallback, clickListener: ClickListener, revenueListener: MaxAdRevenueListener)
    fun destroyAd(adContent: MaxAd)
}
