package ru.pelraro.logic.sendmessage;

/**
 * The kinds of notification that sending a letter shows.
 */
public enum NotificationType {
    SENDING,
    WAITING,
    ERROR,
    SKIPPABLE_ERROR,
    OUTDATED
}
