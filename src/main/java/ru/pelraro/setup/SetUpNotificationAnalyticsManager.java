package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.analytics.NotificationAnalyticsManagerImpl;

/**
 * Reports the state of the app's notifications; the splash forces the report on the first launch.
 */
class SetUpNotificationAnalyticsManager extends SetUpService<NotificationAnalyticsManager> {

    SetUpNotificationAnalyticsManager() {
        super(NotificationAnalyticsManager.class);
    }

    @Override
    public NotificationAnalyticsManager createService(MailApplication application) {
        return new NotificationAnalyticsManagerImpl(application);
    }
}
