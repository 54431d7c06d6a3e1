package ru.pelraro.mailbox.cmd;

/**
 * Thrown by work that sees it was cancelled.
 */
public class CancelledException extends Exception {

    public CancelledException() {
    }

    public CancelledException(String message) {
        super(message);
    }
}
