package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import ru.pelraro.auth.DefaultAuthConfigProvider;

/**
 * The auth switches as the app's settings set them: each switch read from the default shared
 * preferences falls back to the default (all off) when unset; debug mode follows whether the app
 * is debuggable.
 */
public class ConfigurableAuthConfigProvider extends DefaultAuthConfigProvider {

    private final Context context;

    public ConfigurableAuthConfigProvider(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean isAuthEnabled() {
        return getPreferences().getBoolean("auth_enabled", super.isAuthEnabled());
    }

    @Override
    public String getAuthUrl() {
        return getPreferences().getString("auth_url", super.getAuthUrl());
    }

    @Override
    public boolean isSocialAuthEnabled() {
        return getPreferences().getBoolean("social_auth_enabled", super.isSocialAuthEnabled());
    }

    @Override
    public boolean isSilentAuthEnabled() {
        return getPreferences().getBoolean("silent_auth_enabled", super.isSilentAuthEnabled());
    }

    @Override
    public boolean isDebugMode() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
