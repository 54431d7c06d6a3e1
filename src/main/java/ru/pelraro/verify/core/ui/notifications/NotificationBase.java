package ru.pelraro.verify.core.ui.notifications;

/**
 * A notification of the verification library, as its notification store keeps them by key. Nothing
 * reads a notification's content yet.
 */
public abstract class NotificationBase {
}
