/*
 * Forwards changes of the allow-screenshots checkbox to the settings activity, which sets the
 * secure window mode to the opposite of the new value and accepts it.
 */
package ru.pelraro.ui.settings;

import android.preference.Preference;

public final class ScreenshotsChangeListener implements Preference.OnPreferenceChangeListener {
    public final ProtectionSettingsActivity activity;

    public ScreenshotsChangeListener(ProtectionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return ProtectionSettingsActivity.onAllowScreenshotsChangeStatic(activity, preference, newValue);
    }
}
