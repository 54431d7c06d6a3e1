/*
 * Installs certificates after the actual configuration has loaded, passing the application and the
 * held list to a static SSL setup method.
 */
package ru.pelraro.setup;

import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class SslConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final MailApplication application;
    /**
     * A raw List, so element types are not checked at compile time. The same list object is passed
     * on every callback.
     */
    public final List list;

    public SslConfigListener(MailApplication application, List list) {
        this.application = application;
        this.list = list;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        SetUpSSL.installCertificatesOnConfigLoaded(this.application, this.list);
    }
}
