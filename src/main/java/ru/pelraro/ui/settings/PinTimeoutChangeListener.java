/*
 * Forwards a new lock timeout choice to the settings activity, which saves it, updates the
 * summary, calls the PIN validator and returns true to accept it.
 */
package ru.pelraro.ui.settings;

import android.preference.Preference;

public final class PinTimeoutChangeListener implements Preference.OnPreferenceChangeListener {
    public final ProtectionSettingsActivity activity;

    public PinTimeoutChangeListener(ProtectionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return ProtectionSettingsActivity.onPinLockTimeoutChangeStatic(activity, preference, newValue);
    }
}
