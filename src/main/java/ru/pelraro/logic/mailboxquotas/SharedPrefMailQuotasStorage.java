package ru.pelraro.logic.mailboxquotas;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mailbox quotas of one account as kept in its own shared preferences file: whether quotas
 * apply, the letter and cloud size limits (bytes), whether the cloud limit adds to the letter
 * limit, and the box's total and used amounts. An unknown number reads as -1.
 */
public class SharedPrefMailQuotasStorage {

    private static final String PREFS_PREFIX = "mail_quotas_";
    private static final String KEY_QUOTAS_ENABLED = "quotas_enabled";
    private static final String KEY_MAIL_SIZE_LIMIT = "mail_size_limit";
    private static final String KEY_CLOUD_SIZE_LIMIT = "cloud_size_limit";
    private static final String KEY_CLOUD_LIMIT_INCLUDED = "cloud_limit_included";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_USED = "used";

    private final SharedPreferences preferences;

    public SharedPrefMailQuotasStorage(Context context, String login) {
        preferences = context.getSharedPreferences(PREFS_PREFIX + login, Context.MODE_PRIVATE);
    }

    public boolean isQuotasEnabled() {
        return preferences.getBoolean(KEY_QUOTAS_ENABLED, false);
    }

    public long getMailSizeLimit() {
        return preferences.getLong(KEY_MAIL_SIZE_LIMIT, -1L);
    }

    public long getCloudSizeLimit() {
        return preferences.getLong(KEY_CLOUD_SIZE_LIMIT, -1L);
    }

    public boolean isCloudLimitIncluded() {
        return preferences.getBoolean(KEY_CLOUD_LIMIT_INCLUDED, false);
    }

    public int getTotal() {
        return preferences.getInt(KEY_TOTAL, -1);
    }

    public int getUsed() {
        return preferences.getInt(KEY_USED, -1);
    }

    /** Forgets every quota of the account (on its removal). */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
