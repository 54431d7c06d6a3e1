/*
 * Defers custom tabs initialization until the actual configuration has loaded. The callback then
 * passes the custom tabs setup object and the application to a static launcher.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class CustomTabsConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final SetUpCustomTabs customTabs;
    public final MailApplication application;

    public CustomTabsConfigListener(SetUpCustomTabs customTabs, MailApplication application) {
        this.customTabs = customTabs;
        this.application = application;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        // Every configuration-loaded notification reaches this call, because the listener does not
        // guard against repeats.
        SetUpCustomTabs.launchCustomTabsInitOnConfigLoaded(this.customTabs, this.application);
    }
}
