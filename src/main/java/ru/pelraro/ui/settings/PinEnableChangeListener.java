/*
 * Forwards toggles of the PIN checkbox to the settings activity, together with the screenshots
 * checkbox, so that turning the PIN off can also re-check that box.
 */
package ru.pelraro.ui.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

public final class PinEnableChangeListener implements Preference.OnPreferenceChangeListener {
    public final ProtectionSettingsActivity activity;
    /**
     * The activity passes its "allow_screenshots" checkbox here and sets it checked whenever the
     * PIN is switched off.
     */
    public final CheckBoxPreference screenshotsPreference;

    public PinEnableChangeListener(ProtectionSettingsActivity activity, CheckBoxPreference screenshotsPreference) {
        this.activity = activity;
        this.screenshotsPreference = screenshotsPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return ProtectionSettingsActivity.onPinEnableChangeStatic(activity, screenshotsPreference, preference, newValue);
    }
}
