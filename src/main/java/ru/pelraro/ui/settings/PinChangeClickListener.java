/*
 * Forwards a click on the change-PIN preference to the settings activity, which opens the PIN
 * change screen and returns true to mark the click as handled.
 */
package ru.pelraro.ui.settings;

import android.preference.Preference;

public final class PinChangeClickListener implements Preference.OnPreferenceClickListener {
    public final ProtectionSettingsActivity activity;

    public PinChangeClickListener(ProtectionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return ProtectionSettingsActivity.onPinChangeClickStatic(activity, preference);
    }
}
