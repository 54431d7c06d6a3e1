/*
 * Provides the refresh settings service as a RefreshUserDataSettings built on the application; the
 * concrete class itself is passed to the base constructor as its type.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.RefreshUserDataSettings;

/**
 * When the user data were last refreshed.
 */
class SetUpRefreshUserDataSettings extends SetUpService<RefreshUserDataSettings> {

    SetUpRefreshUserDataSettings() {
        super(RefreshUserDataSettings.class);
    }

    @Override
    public RefreshUserDataSettings createService(MailApplication application) {
        return new RefreshUserDataSettings(application);
    }
}
