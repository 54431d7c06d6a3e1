package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;

/**
 * The data manager: the accounts, the current mailbox and the commands on its data. It loads the last active account at once.
 */
class SetUpDataManager extends SetUpService<CommonDataManager> {

    SetUpDataManager() {
        super(CommonDataManager.class);
    }

    @Override
    public CommonDataManager createService(MailApplication application) {
        return new DefaultDataManagerImpl(application);
    }
}
