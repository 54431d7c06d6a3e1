/*
 * Registers a MailAppUpdateManager as the BaseAppUpdateManager service, so callers look it up by
 * the base type; it is built from the application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.appupdates.MailAppUpdateManager;

public class SetUpAppUpdateManager extends SetUpService<BaseAppUpdateManager> {

    protected SetUpAppUpdateManager() {
        super(BaseAppUpdateManager.class);
    }

    @Override
    public BaseAppUpdateManager createService(MailApplication application) {
        return new MailAppUpdateManager(application.getApplicationContext());
    }
}
