package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.serverapi.CookieSanitizeManager;
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl;

/**
 * Removes the cookies of the accounts' web sessions that the app no longer needs.
 */
class SetUpCookieSanitizeManager extends SetUpService<CookieSanitizeManager> {

    SetUpCookieSanitizeManager() {
        super(CookieSanitizeManager.class);
    }

    @Override
    public CookieSanitizeManager createService(MailApplication application) {
        return new CookieSanitizeManagerImpl(application);
    }
}
