package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.Ad
import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAd

/**
 * Exposes the SDK ad of a callback through FbAd.
 */
internal class AdWrapper(private val ad: Ad) : FbAd, FbEntityWrapper<Ad> {

    override fun wrapped(): Ad = ad
}
