package ru.pelraro.util.push;

import androidx.annotation.Nullable;

/**
 * Shows the new-mail notifications from the pushes that are stored, so a notification follows
 * the pushes once some of them are removed.
 */
public interface NotificationUpdater {

    /**
     * Rebuilds the notifications of the account, or of every account for a null login.
     */
    void updateNotifications(@Nullable String login);

    void cancelErrorNotification(@Nullable String login);
}
