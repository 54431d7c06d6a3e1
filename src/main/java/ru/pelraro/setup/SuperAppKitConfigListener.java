/*
 * After the actual configuration has loaded, hands the application and the super app kit setup
 * object to a static setup method.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class SuperAppKitConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final MailApplication application;
    public final SetUpSuperAppKit superAppKit;

    public SuperAppKitConfigListener(MailApplication application, SetUpSuperAppKit superAppKit) {
        this.application = application;
        this.superAppKit = superAppKit;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        // Both references are final and are reused on every notification.
        SetUpSuperAppKit.setUpIfEnabledOnConfigLoaded(this.application, this.superAppKit);
    }
}
