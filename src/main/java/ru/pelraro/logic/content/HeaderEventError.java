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
    UNDEFINED(true);

    private final boolean commandError;

    HeaderEventError() {
        this(false);
    }

    HeaderEventError(boolean commandError) {
        this.commandError = commandError;
    }

    /**
     * True for an error status of the command's own (none of the generic ones above): it is logged
     * and may be retried.
     */
    public boolean isCommandError() {
        return commandError;
    }
}
