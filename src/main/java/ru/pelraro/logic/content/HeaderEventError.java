package ru.pelraro.logic.content;

/**
 * Why loading a folder's mail headers ended without new headers.
 */
public enum HeaderEventError {
    NULL,
    CANCELED,
    NOT_MODIFIED,
    NOT_EXECUTED,
    FOLDER_ACCESS_DENIED,
    IMAP_ACTIVATION_NOT_READY,
    ERROR_RETRY_LIMIT_EXCEEDED,
    ERROR,
    UNDEFINED
}
