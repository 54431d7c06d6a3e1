/*
 * Keeps the login of the current account under one key of the default shared preferences:
 * setCurrentAccount writes it, resetCurrentAccount removes it, and getCurrentAccount and
 * isCurrentAccount read it back, with null meaning no account is set.
 */
package ru.pelraro.auth.util;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

/**
 * The login of the account the app shows now, kept in the default preferences so it outlives
 * the process.
 */
public class CurrentAccountUtils {

    private static final String PREF_KEY_CURRENT_ACCOUNT = "current_account";

    private CurrentAccountUtils() {
    }

    @Nullable
    public static String getCurrentAccount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_CURRENT_ACCOUNT, null);
    }

    public static boolean isCurrentAccount(Context context, String account) {
        // A null account never matches, even when no current account is stored.
        return account != null && account.equals(getCurrentAccount(context));
    }

    public static void setCurrentAccount(Context context, @Nullable String account) {
        // apply() writes to disk in the background, but the in-memory preferences hold the new
        // value at once, so a following getCurrentAccount already returns it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_KEY_CURRENT_ACCOUNT, account)
                .apply();
    }

    public static void resetCurrentAccount(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(PREF_KEY_CURRENT_ACCOUNT)
                .apply();
    }
}
