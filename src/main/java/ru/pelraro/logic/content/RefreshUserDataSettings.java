/*
 * Keeps the time of the last user data refresh in the default shared preferences. A stored
 * settings version guards the value: when it is absent or differs from USER_DATA_SETTINGS_VERSION,
 * the next read writes the current version and resets the time to zero. Only getRefreshDate checks
 * the version, so a time saved before the version key exists is reset by the following read.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Date;

import ru.pelraro.utils.Locator;

public class RefreshUserDataSettings {

    private static final String REFRESH_DATE_KEY = "user_data_refresh_date";
    @VisibleForTesting
    static final String USER_DATA_SETTINGS_VERSION_KEY = "user_data_settings_version";
    @VisibleForTesting
    static final int USER_DATA_SETTINGS_VERSION = 1;
    private final SharedPreferences preferences;

    public RefreshUserDataSettings(@NonNull Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Obtains the instance through the Locator for this context.
     */
    public static RefreshUserDataSettings getInstance(@NonNull Context context) {
        return Locator.from(context).locate(RefreshUserDataSettings.class);
    }

    private void ensureVersion() {
        if (preferences.getInt(USER_DATA_SETTINGS_VERSION_KEY, -1) != USER_DATA_SETTINGS_VERSION) {
            preferences.edit().putInt(USER_DATA_SETTINGS_VERSION_KEY, USER_DATA_SETTINGS_VERSION)
                    .putLong(REFRESH_DATE_KEY, 0)
                    .apply();
        }
    }

    public Date getRefreshDate() {
        ensureVersion();
        return new Date(preferences.getLong(REFRESH_DATE_KEY, 0));
    }

    public void setRefreshDate(@NonNull Date value) {
        preferences.edit().putLong(REFRESH_DATE_KEY, value.getTime()).apply();
    }
}
