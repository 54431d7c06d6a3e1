/*
 * Forwards a preference change to PushSettingsActivity.mailAppPreferenceChanged. It passes the
 * stored activity, analytics and key in that order, then the preference and its new value. The
 * boolean result tells Android whether to store the value.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

import ru.pelraro.analytics.MailAppAnalytics;

public final class PushSettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final PushSettingsActivity activity;
    public final MailAppAnalytics analytics;
    public final String key;

    public PushSettingsChangeListener(PushSettingsActivity activity, MailAppAnalytics analytics, String key) {
        this.activity = activity;
        this.analytics = analytics;
        this.key = key;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        return PushSettingsActivity.mailAppPreferenceChanged(activity,analytics,key,preference,o);
    }
}
