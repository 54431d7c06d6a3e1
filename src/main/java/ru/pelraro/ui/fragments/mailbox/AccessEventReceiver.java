package ru.pelraro.ui.fragments.mailbox;

/**
 * Marks a letter reader whose list is loaded through access events (the search reader). Its
 * callers name no member: it only tells such a reader apart.
 */
public interface AccessEventReceiver {
}
