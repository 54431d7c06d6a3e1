/*
 * Forwards a preference click to SettingsActivity.onCopyPushTokenClick with the stored activity,
 * and returns its boolean to Android as the click-handled flag.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

public final class SettingsOtherPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public SettingsOtherPreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return SettingsActivity.onCopyPushTokenClick(activity,preference);
    }
}
