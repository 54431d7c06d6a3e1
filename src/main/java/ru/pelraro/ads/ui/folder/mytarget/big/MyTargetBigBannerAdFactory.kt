/*
 * Creates big-banner MyTarget ads for the generic factory, typed to MyTargetBannerHolder, which it
 * takes from the small package.
 */
package ru.pelraro.ads.ui.folder.mytarget.big

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerHolder
import ru.pelraro.util.log.Logger

class MyTargetBigBannerAdFactory : MyTargetAdFactory<MyTargetBannerHolder> {
    /**
     * Each call returns a new ad; only the passed cache is shared between them.
     */
    override fun createAd(cache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig, logger: Logger): InteractedMyTargetAd {
        return MyTargetBigBannerAd(cache, mtConfig, logger)
    }
}
