/*
 * Registers a ClickerTokenManagerImpl, built from the application, as the service under the
 * ClickerTokenManager type.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.ClickerTokenManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;

class SetUpClickerTokenManager extends SetUpService<ClickerTokenManager> {

    protected SetUpClickerTokenManager() {
        super(ClickerTokenManager.class);
    }

    @Override
    public ClickerTokenManager createService(MailApplication application) {
        return new ClickerTokenManagerImpl(application);
    }
}
