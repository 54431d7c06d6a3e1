/*
 * Forwards a preference click to PushSettingsActivity.portalPreferenceClicked. It passes the
 * activity, key and analytics captured at construction, then the clicked preference. The returned
 * boolean goes back to Android unchanged as the click-handled flag.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

import ru.pelraro.analytics.MailAppAnalytics;

public final class PushSettingsPrimaryClickListener implements Preference.OnPreferenceClickListener {
    public final PushSettingsActivity activity;
    public final String key;
    public final MailAppAnalytics analytics;

    public PushSettingsPrimaryClickListener(PushSettingsActivity activity, String key, MailAppAnalytics analytics) {
        this.activity = activity;
        this.key = key;
        this.analytics = analytics;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return PushSettingsActivity.portalPreferenceClicked(activity,key,analytics,preference);
    }
}
