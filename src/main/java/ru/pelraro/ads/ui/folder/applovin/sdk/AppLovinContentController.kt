/*
 * Callback types for native ad loads: a loaded ad or a coded error, plus clicks.
 */
package ru.pelraro.ads.ui.folder.applovin.sdk

import com.applovin.mediation.MaxAd

interface AppLovinContentController {

    interface LoadCallback {
        fun onAdLoaded(ad: MaxAd)
        fun onError(errorCode: Int, errorContent: String)
    }

    fun interface ClickListener {
        fun onAdClicked(ad: MaxAd)
    }
}
