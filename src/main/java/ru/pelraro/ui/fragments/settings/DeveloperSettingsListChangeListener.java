/*
 * Forwards a preference change to DeveloperSettingsActivity.onDeveloperListSettingChange, passing
 * the ListPreferenceWithValueSummary, activity and key captured at construction ahead of the
 * changed preference and its new value. The returned boolean goes straight back to Android, which
 * stores the new value only when it is true.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

public final class DeveloperSettingsListChangeListener implements Preference.OnPreferenceChangeListener {
    public final ListPreferenceWithValueSummary listPreference;
    public final DeveloperSettingsActivity activity;
    public final String key;

    public DeveloperSettingsListChangeListener(ListPreferenceWithValueSummary listPreference, DeveloperSettingsActivity activity, String key) {
        this.listPreference = listPreference;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        return DeveloperSettingsActivity.onDeveloperListSettingChange(listPreference,activity,key,preference,o);
    }
}
