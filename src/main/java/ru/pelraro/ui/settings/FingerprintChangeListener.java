/*
 * Forwards changes of the fingerprint checkbox to the settings activity, which stores the new flag
 * in the PIN storage and returns true so the checkbox keeps the value.
 */
package ru.pelraro.ui.settings;

import android.preference.Preference;

public final class FingerprintChangeListener implements Preference.OnPreferenceChangeListener {
    public final ProtectionSettingsActivity activity;

    public FingerprintChangeListener(ProtectionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return ProtectionSettingsActivity.onFingerprintPreferenceChangeStatic(activity, preference, newValue);
    }
}
