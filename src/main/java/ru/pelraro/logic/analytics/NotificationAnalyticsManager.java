/*
 * Reports app notification toggles, sends the full notification state using an executor selector
 * for lookups, and sets a forced first-launch flag.
 */
package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

public interface NotificationAnalyticsManager {
    void onAppNotificationsEnabled();

    void setForced(boolean forced);

    void sendNotificationsState(ExecutorSelector executorSelector);

    void onAppNotificationsDisabled();
}
