package ru.pelraro.ui.fragments.mailbox;

/**
 * The letter screen's analytics events that are reported at most once per letter.
 */
public enum AnalyticEventId {
    MESSAGE_VIEW_SCROLL,
    MESSAGE_VIEW_SMART_REPLY_SHOWN,
    MESSAGE_VIEW_REMINDER_SHOWN
}
