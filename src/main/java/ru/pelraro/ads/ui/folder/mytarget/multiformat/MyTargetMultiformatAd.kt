/*
 * Supplies the multiformat variant of the MyTarget ad on MyTargetAdBase, passing the cache, config
 * and logger straight through. It reports its type as "multiformat" and builds native ads with
 * NativeAdWrapper.create, the same call the big-banner variant makes.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.folder.mytarget.NativeAdWrapper
import ru.pelraro.util.log.Logger

class MyTargetMultiformatAd(bannerCache: MyTargetBannerCache,
                            mtConfig: AdConfiguration.MtConfig, logger: Logger) : MyTargetAdBase(bannerCache, mtConfig, logger) {

    private val adFormat = "multiformat"
    override val adType = adFormat


    override fun createMyTargetAd(placementId: Int, appContext: Context): MyTargetNativeAd = NativeAdWrapper.create(placementId, appContext)

    companion object
}
