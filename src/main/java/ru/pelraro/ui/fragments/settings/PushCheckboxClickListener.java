/*
 * Forwards a preference click to PushSettingsActivity.checkboxPreferenceClicked. It passes the
 * checkbox, key, notification settings and analytics captured at construction, then the clicked
 * preference, in that order. The boolean result goes back to Android unchanged as the
 * click-handled flag, so one instance is bound to a single checkbox and key.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;

public final class PushCheckboxClickListener implements Preference.OnPreferenceClickListener {
    public final MailCheckboxPreference checkbox;
    public final String key;
    public final PortalNotificationsSettings settings;
    public final MailAppAnalytics analytics;

    public PushCheckboxClickListener(MailCheckboxPreference checkbox, String key, PortalNotificationsSettings settings, MailAppAnalytics analytics) {
        this.checkbox = checkbox;
        this.key = key;
        this.settings = settings;
        this.analytics = analytics;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return PushSettingsActivity.checkboxPreferenceClicked(checkbox,key,settings,analytics,preference);
    }
}
