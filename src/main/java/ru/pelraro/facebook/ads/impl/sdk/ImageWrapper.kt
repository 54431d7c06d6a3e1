/*
 * Exposes an SDK native ad image as FbNativeAdBase.Image, with url read from the wrapped image on
 * every access.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

internal class ImageWrapper(private val image: NativeAdBase.Image) : FbNativeAdBase.Image,
    FbEntityWrapper<NativeAdBase.Image> {

    override val url: String
        get() = image.url

    override fun wrapped(): NativeAdBase.Image = image

}
