package ru.pelraro.ui.fragments.mailbox;

/**
 * What a button of the mass operations toolbar does.
 */
public enum UiRole {
    ENTER_EDIT_MODE,
    EXIT_EDIT_MODE,
    DELETE_ALL,
    SELECT_ALL,
    MARK_ALL_READ,
    MUTE_NOTIFICATIONS,
    UNMUTE_NOTIFICATIONS
}
