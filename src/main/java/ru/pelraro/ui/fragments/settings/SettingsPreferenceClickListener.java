/*
 * Forwards a preference click to SettingsActivity.onClearPushTokensClick with the stored activity,
 * and returns its boolean to Android as the click-handled flag.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public SettingsPreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return SettingsActivity.onClearPushTokensClick(activity,preference);
    }
}
