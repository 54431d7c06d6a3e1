/*
 * Forwards a preference change to PushSettingsActivity.checkboxPreferenceChanged. It passes the
 * notification settings, key and analytics captured at construction, then the changed preference
 * and its new value. The boolean result goes back to Android, which stores the new value only when
 * it is true.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;

public final class PushNotificationsChangeListener implements Preference.OnPreferenceChangeListener {
    public final PortalNotificationsSettings settings;
    public final String key;
    public final MailAppAnalytics analytics;

    public PushNotificationsChangeListener(PortalNotificationsSettings settings, String key, MailAppAnalytics analytics) {
        this.settings = settings;
        this.key = key;
        this.analytics = analytics;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        return PushSettingsActivity.checkboxPreferenceChanged(settings,key,analytics,preference,o);
    }
}
