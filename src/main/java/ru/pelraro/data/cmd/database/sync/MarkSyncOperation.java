package ru.pelraro.data.cmd.database.sync;

/**
 * A marking of a whole folder that waits to be sent to the server (stored by its name).
 */
public enum MarkSyncOperation {
    /** Every letter of the folder marked as read. */
    UNSET_UNREAD
}
