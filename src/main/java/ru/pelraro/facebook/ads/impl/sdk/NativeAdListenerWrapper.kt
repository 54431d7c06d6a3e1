package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import ru.pelraro.facebook.ads.sdk.FbAdListener

/**
 * Passes the SDK's native ad callbacks on to an FbAdListener, the ad and error wrapped; media
 * downloads have no FbAdListener callback.
 */
internal class NativeAdListenerWrapper(private val listener: FbAdListener) : NativeAdListener {

    override fun onError(ad: Ad, error: AdError) {
        listener.onError(AdWrapper(ad), AdErrorWrapper(error))
    }

    override fun onAdLoaded(ad: Ad) {
        listener.onAdLoaded(AdWrapper(ad))
    }

    override fun onAdClicked(ad: Ad) {
        listener.onAdClicked(AdWrapper(ad))
    }

    override fun onLoggingImpression(ad: Ad?) {
        listener.onLoggingImpression(ad?.let { AdWrapper(it) })
    }

    override fun onMediaDownloaded(ad: Ad) {
    }
}
