/*
 * Forwards a preference click to DeveloperSettingsActivity.onDeveloperSettingClick with the stored
 * activity, and returns its boolean unchanged to Android as the click-handled flag.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

public final class DeveloperSettingsClickListener implements Preference.OnPreferenceClickListener {
    public final DeveloperSettingsActivity activity;

    public DeveloperSettingsClickListener(DeveloperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return DeveloperSettingsActivity.onDeveloperSettingClick(activity,preference );
    }
}
