/*
 * Holds the header and type of the one notification shown under the service's fixed id;
 * SendMailService reads it to decide replacement and clears it on cancel or replace.
 */
package ru.pelraro.logic.sendmessage;

public class SendMessageNotificationInfo {
    private NotificationHeader header;
    private NotificationType type;

    public void clear() {
        header = null;
        type = null;
    }

    public NotificationType getType() {
        return type;
    }

    public boolean matchesMessage(String uniqMessageId, String login) {
        // False when nothing is tracked; login and id must both match.
        return header != null && header.getLogin().equals(login) && header.getUniqMessageId().equals(uniqMessageId);
    }

    public boolean hasHeader() {
        return header != null;
    }

    public void setHeader(NotificationHeader notificationHeader) {
        this.header = notificationHeader;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }
}
