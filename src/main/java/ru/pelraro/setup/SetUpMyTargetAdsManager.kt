package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl

/**
 * The app wall ads (the cross-promo and all-apps screens). Built after the data manager and the
 * consent manager: it applies the ad consents when it is created.
 */
class SetUpMyTargetAdsManager : SetUpService<MyTargetAdsManager>(MyTargetAdsManager::class.java) {

    override fun createService(application: MailApplication): MyTargetAdsManager {
        return MyTargetAdsManagerImpl(application)
    }
}
