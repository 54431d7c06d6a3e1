package ru.pelraro.ui.fragments.mailbox;

/**
 * Marks a screen showing a letter that the user can answer (reply, reply to all, forward).
 */
public interface Replyable {
}
