/*
 * Supplies the big-banner variant of the MyTarget ad on top of MyTargetAdBase, passing the cache,
 * config and logger straight through. It reports its type as "big_banner" and builds each native
 * ad with NativeAdWrapper.create.
 */
package ru.pelraro.ads.ui.folder.mytarget.big

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.folder.mytarget.NativeAdWrapper
import ru.pelraro.util.log.Logger

class MyTargetBigBannerAd(bannerCache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig, logger: Logger) : MyTargetAdBase(bannerCache, mtConfig, logger) {

    private val adFormat = "big_banner"

    /**
     * adFormat is declared first so that it is already set when this initializer reads it; in the
     * reverse order adType would be null.
     */
    override val adType = adFormat

    override fun createMyTargetAd(placementId: Int, appContext: Context): MyTargetNativeAd = NativeAdWrapper.create(placementId, appContext)

    companion object
}
