/*
 * Creates multiformat MyTarget ads for the generic factory, typed to MyTargetMultiformatHolder,
 * and supplies the conditions under which they may show.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions
import ru.pelraro.util.log.Logger

class MyTargetMultiformatAdFactory : MyTargetAdFactory<MyTargetMultiformatHolder> {
    override fun createAd(cache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig, logger: Logger): InteractedMyTargetAd {
        return MyTargetMultiformatAd(cache, mtConfig, logger)
    }

    /**
     * Each call returns new conditions, which allow phones and allow tablets only in landscape.
     */
    override fun getBannerConditions(): MyTargetBannerConditions {
        return MyTargetMultiformatConditions()
    }
}
