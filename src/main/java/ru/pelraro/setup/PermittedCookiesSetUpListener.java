/*
 * Listens for the actual configuration to finish loading. It then passes the SetUpPermittedCookies
 * instance and the application, both fixed at construction, to the static applyPermittedCookies
 * step.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class PermittedCookiesSetUpListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final SetUpPermittedCookies cookies;
    public final MailApplication app;

    public PermittedCookiesSetUpListener(SetUpPermittedCookies cookies,
                                         MailApplication app) {
        this.cookies = cookies;
        this.app = app;
    }

    @Override
    public final void onActualConfigurationLoaded() {
        SetUpPermittedCookies.applyPermittedCookies(cookies, app);
    }
}
