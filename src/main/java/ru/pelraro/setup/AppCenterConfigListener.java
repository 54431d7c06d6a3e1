/*
 * Waits for the actual configuration to load, then starts the app center setup through a static
 * helper that receives the held setup object and the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class AppCenterConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final SetUpAppCenter appCenter;
    public final MailApplication application;

    public AppCenterConfigListener(SetUpAppCenter appCenter, MailApplication application) {
        this.appCenter = appCenter;
        this.application = application;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        // Nothing is started before this callback fires, so startup is deferred until
        // configuration is available.
        SetUpAppCenter.startOnConfigLoaded(this.appCenter, this.application);
    }
}
