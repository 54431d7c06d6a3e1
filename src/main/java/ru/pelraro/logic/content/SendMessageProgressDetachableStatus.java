/*
 * Holds one send state, its notification type, in an object whose only field is final and set once
 * from the nested builder; the progress receiver keeps the newest one and replays it to screens
 * that register later.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;

import ru.pelraro.logic.sendmessage.NotificationType;

/**
 * One step of sending a letter as the screens show it: the kind of notification the send has
 * reached.
 */
public class SendMessageProgressDetachableStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private final NotificationType notificationType;

    /**
     * The builder's value is copied when build() runs, so setting a new type on the same builder
     * afterwards leaves statuses already built unchanged.
     */
    private SendMessageProgressDetachableStatus(Builder builder) {
        this.notificationType = builder.notificationType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public static class Builder {

        private NotificationType notificationType;

        public Builder notificationType(NotificationType notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        /**
         * Nothing is required before building: with no notificationType set, the status carries
         * null.
         */
        public SendMessageProgressDetachableStatus build() {
            return new SendMessageProgressDetachableStatus(this);
        }
    }
}
