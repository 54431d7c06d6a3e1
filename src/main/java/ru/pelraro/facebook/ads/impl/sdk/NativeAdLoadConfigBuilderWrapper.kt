/*
 * Adapts the SDK's native ad load config builder to the app-side builder type: each setter passes
 * its value to the wrapped builder and returns this wrapper so calls can chain, and build wraps
 * the SDK's config.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase
import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAdListener
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

/**
 * Configures the SDK's load config builder through FbNativeAdBase types.
 */
internal class NativeAdLoadConfigBuilderWrapper(private val builder: NativeAdBase.NativeAdLoadConfigBuilder) :
    FbNativeAdBase.NativeAdLoadConfigBuilder, FbEntityWrapper<NativeAdBase.NativeAdLoadConfigBuilder> {

    /**
     * The SDK's callbacks reach the app listener with their ads and errors wrapped.
     */
    override fun setAdListener(adListener: FbAdListener): FbNativeAdBase.NativeAdLoadConfigBuilder = apply {
        builder.withAdListener(NativeAdListenerWrapper(adListener))
    }

    override fun build(): FbNativeAdBase.NativeLoadAdConfig = NativeLoadAdConfigWrapper(builder.build())

    override fun withBid(bid: String): FbNativeAdBase.NativeAdLoadConfigBuilder = apply {
        builder.withBid(bid)
    }

    override fun wrapped(): NativeAdBase.NativeAdLoadConfigBuilder = builder
}
