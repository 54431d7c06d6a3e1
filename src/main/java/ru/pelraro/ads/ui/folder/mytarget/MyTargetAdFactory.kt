/*
 * Creates the InteractedMyTargetAd for a holder type; getBannerConditions returns NoConditions
 * unless an implementation overrides it.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.util.log.Logger

interface MyTargetAdFactory<in H: FolderBannerHolder> where H: MyTargetHolder {
    fun createAd(cache: MyTargetBannerCache, mtConfig: AdConfiguration.MtConfig, logger: Logger) : InteractedMyTargetAd
    fun getBannerConditions(): MyTargetBannerConditions = NoConditions
}
