/*
 * Registers a BonusManagerImpl, built from the application, as the service looked up by the
 * BonusManager type.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.bonus.BonusManager;
import ru.pelraro.logic.bonus.BonusManagerImpl;

public class SetUpBonusManager extends SetUpService<BonusManager> {

    protected SetUpBonusManager() {
        super(BonusManager.class);
    }

    @Override
    public BonusManager createService(MailApplication application) {
        return new BonusManagerImpl(application);
    }
}
