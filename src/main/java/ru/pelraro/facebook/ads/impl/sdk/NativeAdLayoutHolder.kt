package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdLayout

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder

/**
 * Holds the SDK native ad layout for the AdChoices view, which unwraps it.
 */
internal class NativeAdLayoutHolder(private val nativeAdLayout: NativeAdLayout) : FbNativeAdLayoutHolder,
    FbEntityWrapper<NativeAdLayout> {

    override fun wrapped(): NativeAdLayout = nativeAdLayout
}
