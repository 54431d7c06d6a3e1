/*
 * Carries a built SDK load config through app-side code, and unwrap gives back that same config.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase
import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

/**
 * Exposes a built SDK load config through FbNativeAdBase.NativeLoadAdConfig.
 */
internal class NativeLoadAdConfigWrapper(private val config: NativeAdBase.NativeLoadAdConfig) :
    FbNativeAdBase.NativeLoadAdConfig, FbEntityWrapper<NativeAdBase.NativeLoadAdConfig> {

    /**
     * Returns the config object this wrapper was created with.
     */
    override fun wrapped(): NativeAdBase.NativeLoadAdConfig = config
}
