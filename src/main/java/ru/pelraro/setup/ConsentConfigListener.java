/*
 * Starts consent initialization after the actual configuration has loaded, passing only the
 * application to the consent manager setup's static launcher. The listener holds no other state.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class ConsentConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final MailApplication application;

    public ConsentConfigListener(MailApplication application) {
        this.application = application;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        SetUpConsentManager.launchConsentInitOnConfigLoaded(this.application);
    }
}
