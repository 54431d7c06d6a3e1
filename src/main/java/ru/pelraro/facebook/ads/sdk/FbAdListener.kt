package ru.pelraro.facebook.ads.sdk

/**
 * Callbacks of an ad being loaded and shown.
 */
interface FbAdListener {

    fun onError(ad: FbAd, error: FbAdError)

    fun onAdLoaded(ad: FbAd)

    fun onAdClicked(ad: FbAd)

    fun onLoggingImpression(ad: FbAd?)
}
