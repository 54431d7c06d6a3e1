package ru.pelraro.logic.sendmessage;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * What the sending of letters asks of the service that runs it: the notifications of a letter, and
 * whether the user cancelled its send.
 */
public interface SendMessageHost {

    void clearNotifications(String uniqMessageId, String login, boolean force, NotificationType... types);

    void showPublicNotification(SendMessagePersistParamsImpl params, NotificationType type, NotificationContext context);

    boolean isCanceled(Long paramsId);
}
