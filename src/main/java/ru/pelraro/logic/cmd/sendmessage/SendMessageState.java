package ru.pelraro.logic.cmd.sendmessage;

/**
 * Where a letter in the outbox stands: waiting to be sent, opened again for editing, too old to
 * send automatically, or failed (and why). Stored by name.
 */
public enum SendMessageState {
    PENDING,
    EDIT,
    OUTDATED,
    SENDING_EXCEPTION_ERROR,
    SERVER_ERROR,
    BAD_MESSAGE_ERROR,
    NO_AUTH_ERROR;

    /**
     * A letter that cannot go as it is (bad message, no authorization) is passed over: the queue
     * goes on with the next one and its notification is a skippable error.
     */
    public boolean isSkippable() {
        return this == BAD_MESSAGE_ERROR || this == NO_AUTH_ERROR;
    }
}
