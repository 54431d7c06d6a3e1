/*
 * Keeps a per-plate "executed" flag in the app's default SharedPreferences. The key is the
 * lowercased plate id followed by "_is_executed", so plate "RateApp" uses "rateapp_is_executed".
 * Ids that differ only in letter case share one flag.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlateStatePreference {

    private final String prefix;
    private final SharedPreferences preferences;

    public PlateStatePreference(Context context, String plateId) {
        prefix = plateId.toLowerCase();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private String prefixedKey(String key) {
        return prefix + key;
    }

    private String executedKey() {
        return prefixedKey("_is_executed");
    }

    public boolean isExecuted() {
        // If the key is missing, the plate reads as not executed.
        return preferences.getBoolean(executedKey(), false);
    }

    public void resetExecuted() {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putBoolean(executedKey(), false).apply();
    }

    public void markExecuted() {
        preferences.edit().putBoolean(executedKey(), true).apply();
    }
}
