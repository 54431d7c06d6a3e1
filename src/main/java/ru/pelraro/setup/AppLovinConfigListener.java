/*
 * Delays AppLovin SDK initialization until the actual configuration has loaded, then starts it
 * through a static helper that receives the application and the AppLovin setup object.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class AppLovinConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final MailApplication application;
    public final SetUpAppLovin appLovin;

    public AppLovinConfigListener(MailApplication application, SetUpAppLovin appLovin) {
        this.application = application;
        this.appLovin = appLovin;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        // Both references are final, so each callback starts initialization with the same pair.
        SetUpAppLovin.startSdkInitOnConfigLoaded(this.application, this.appLovin);
    }
}
