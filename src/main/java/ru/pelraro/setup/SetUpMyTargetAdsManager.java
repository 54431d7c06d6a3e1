package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;

/**
 * The ad network's app wall sections that the screens' interactors show.
 */
class SetUpMyTargetAdsManager extends SetUpService<MyTargetAdsManager> {

    SetUpMyTargetAdsManager() {
        super(MyTargetAdsManager.class);
    }

    @Override
    public MyTargetAdsManager createService(MailApplication application) {
        return new MyTargetAdsManagerImpl(application);
    }
}
