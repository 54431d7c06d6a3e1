package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.network.PreferenceHostProvider;

/**
 * Saves the avatar host once the actual configuration has loaded. The configuration names no
 * avatar host, so the host falls back to the resource default captured at construction.
 */
public final class AvatarHostConfigurationListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final MailApplication application;
    public final PreferenceHostProvider hostProvider;
    public final String defaultHost;

    public AvatarHostConfigurationListener(MailApplication application, PreferenceHostProvider hostProvider, String defaultHost) {
        this.application = application;
        this.hostProvider = hostProvider;
        this.defaultHost = defaultHost;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        SetUpAvatarUrlCreator.setAvatarHost(application, hostProvider, defaultHost);
    }
}
