/*
 * Adapts an SDK NativeAdBase of any subtype T to FbNativeAdBase by passing each property and call
 * on to the wrapped instance, so values are read fresh on every access. SDK objects that come out,
 * such as the icon and the load-config builder, are put into their own adapters. The config that
 * goes into loadAd is unwrapped back to the SDK type. Callers therefore only deal with the Fb
 * interfaces.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.impl.unwrap
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

internal abstract class NativeAdBaseWrapper<T : NativeAdBase>(private val nativeAdBase: T) :
    FbNativeAdBase, FbEntityWrapper<T> {

    override val adBodyText: String?
        get() = nativeAdBase.adBodyText

    override val adCallToAction: String?
        get() = nativeAdBase.adCallToAction

    override val adChoicesLinkUrl: String?
        get() = nativeAdBase.adChoicesLinkUrl

    override val adHeadline: String?
        get() = nativeAdBase.adHeadline

    /**
     * A new ImageWrapper is made on each read, and the result is null when the ad has no icon.
     */
    override val adIcon: FbNativeAdBase.Image?
        get() = nativeAdBase.adIcon?.let { ImageWrapper(it) }

    override val adSocialContext: String?
        get() = nativeAdBase.adSocialContext

    override val id: String?
        get() = nativeAdBase.id

    override fun buildLoadAdConfig(): FbNativeAdBase.NativeAdLoadConfigBuilder = nativeAdBase.buildLoadAdConfig()
        .let { NativeAdLoadConfigBuilderWrapper(it) }

    override fun isAdLoaded(): Boolean = nativeAdBase.isAdLoaded

    override fun loadAd(loadAdConfig: FbNativeAdBase.NativeLoadAdConfig) {
        nativeAdBase.loadAd(loadAdConfig.unwrap<NativeAdBase.NativeLoadAdConfig>())
    }

    override fun toString(): String = nativeAdBase.toString()

    override fun unregisterView() {
        nativeAdBase.unregisterView()
    }

    override fun wrapped(): T = nativeAdBase
}
