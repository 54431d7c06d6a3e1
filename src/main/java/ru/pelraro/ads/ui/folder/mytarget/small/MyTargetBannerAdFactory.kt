/*
 * Factory for the small-banner layout. Its holder type is MyTargetBannerHolder, and each createAd
 * call returns a new MyTargetBannerAd built from the given cache, config and logger.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.util.log.Logger

internal class MyTargetBannerAdFactory : MyTargetAdFactory<MyTargetBannerHolder> {
    override fun createAd(cache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig, logger: Logger): InteractedMyTargetAd {
        return MyTargetBannerAd(cache, mtConfig, logger)
    }
}
