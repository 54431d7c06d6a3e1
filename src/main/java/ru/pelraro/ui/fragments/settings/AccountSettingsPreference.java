/*
 * Maps each account settings item type from the configuration to a preference key and the string
 * resource that holds its URL.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.config.Configuration;

public enum AccountSettingsPreference {
    OAUTH("key_oauth", R.string.oauth_url),
    GARAGE("key_garage", R.string.garage_url),
    CHANGE_PASSWORD("key_change_password", R.string.change_password_url),
    RECOVERY("key_recovery", R.string.recovery_url);

    private String mPreferenceKey;
    private int mUrlRes;

    /**
     * Converts a configuration item to its preference. PASSWORD maps to CHANGE_PASSWORD, and any
     * type outside the four cases throws IllegalStateException.
     */
    static AccountSettingsPreference from(Configuration.AccountSettingsItem item) {
        switch (item.getType()) {
            case OAUTH:
                return OAUTH;
            case RECOVERY:
                return RECOVERY;
            case GARAGE:
                return GARAGE;
            case PASSWORD:
                return CHANGE_PASSWORD;
            default:
                throw new IllegalStateException("wrong type");
        }
    }

    AccountSettingsPreference(String oauthKey, int oauthUrl) {
        mPreferenceKey = oauthKey;
        mUrlRes = oauthUrl;
    }

    public String getPreferenceKey() {
        return mPreferenceKey;
    }

    /**
     * Resolves the URL string resource against the given context on each call, so the result
     * follows that context's resources.
     */
    public String getUrl(Context context) {
        return context.getString(mUrlRes);
    }
}
