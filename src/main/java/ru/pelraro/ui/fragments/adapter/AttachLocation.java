package ru.pelraro.ui.fragments.adapter;

/**
 * The screen an attachment list is shown on: a letter being read or one being written. Its name
 * goes into the attachment analytics.
 */
public enum AttachLocation {
    MAIL_READ,
    MAIL_WRITE
}
