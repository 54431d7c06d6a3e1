/*
 * Forwards a preference change to DeveloperSettingsActivity.onDeveloperSettingChange with the
 * stored activity, and returns its boolean to Android, which stores the new value only on true.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

public final class DeveloperSettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final DeveloperSettingsActivity activity;

    public DeveloperSettingsChangeListener(DeveloperSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        return DeveloperSettingsActivity.onDeveloperSettingChange(activity,preference,o);
    }
}
