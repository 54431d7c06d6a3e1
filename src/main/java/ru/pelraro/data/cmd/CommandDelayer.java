package ru.pelraro.data.cmd;

/**
 * Holds a command back until a delay since its start has passed (the time in which a sent letter
 * can still be cancelled).
 */
public interface CommandDelayer {

    /**
     * Starts counting the delay.
     */
    void start();

    /**
     * Waits until the delay since {@link #start()} has passed; false when the wait was interrupted,
     * so the command must not go on.
     */
    boolean delay();
}
