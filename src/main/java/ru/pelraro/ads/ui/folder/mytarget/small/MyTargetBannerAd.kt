/*
 * Banner variant of the shared myTarget ad base. It passes the cache, config and logger straight
 * to MyTargetAdBase and supplies only the type label and a native banner wrapper.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.folder.mytarget.NativeBannerAdWrapper
import ru.pelraro.util.log.Logger

internal class MyTargetBannerAd(
    bannerCache: MyTargetBannerCache,
    mtConfig: AdConfiguration.MtConfig,
    logger: Logger
) : MyTargetAdBase(bannerCache, mtConfig, logger) {
    override val adType = "banner"

    /**
     * Each call builds a new wrapper for the given placement id.
     */
    override fun createMyTargetAd(placementId: Int, appContext: Context): MyTargetNativeAd {
        return NativeBannerAdWrapper.create(placementId, appContext)
    }

    companion object
}
