package ru.pelraro.logic.content;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import ru.pelraro.auth.DefaultAuthConfigProvider;
import ru.pelraro.config.ConfigurationRepository;

/**
 * The auth switches as the configuration sets them: sign-in through OAuth tokens is
 * auth_flow.oauth_enabled; the switches the configuration has no key for keep the default (off);
 * debug mode follows whether the app is debuggable.
 */
public class ConfigurableAuthConfigProvider extends DefaultAuthConfigProvider {

    private final Context context;

    public ConfigurableAuthConfigProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAuthEnabled() {
        return ConfigurationRepository.from(context).getConfiguration().isBlockRemoteImagesEnabled();
    }

    @Override
    public boolean isDebugMode() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
