package ru.pelraro.mailbox.cmd;

/**
 * Thrown by work that sees it was cancelled.
 */
public class CancelledException extends RuntimeException {

    public CancelledException() {
    }

    public CancelledException(String message) {
        super(message);
    }
}
