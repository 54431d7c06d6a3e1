/*
 * Calls SetUpOAuthSettings.syncOAuthSettings with the application when the actual configuration
 * has loaded, so the OAuth settings are synced against that configuration.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class OAuthSettingsSetUpListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final MailApplication app;

    public OAuthSettingsSetUpListener(MailApplication app) {
        this.app = app;
    }

    @Override
    public final void onActualConfigurationLoaded() {
        SetUpOAuthSettings.syncOAuthSettings(app);
    }
}
