package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.content.Context
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions
import ru.pelraro.ads.utils.SystemUtils

class MyTargetMultiformatConditions : MyTargetBannerConditions {
    override fun isAvailable(context: Context): Boolean {
        // Phones always pass; tablets pass only in landscape. Example: a tablet in portrait gives
        // false.
        return !SystemUtils.isTablet(context) || SystemUtils.isLandscape(context) //if the device is phone - return true, or if the orientation of tablet is horizontal
    }

    override val passConditionsDescription: String
        get() = "Multiformat banner must not show on tablet portrait orientation"

    companion object
}
