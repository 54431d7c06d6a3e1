package ru.pelraro.logic.cmd;

/**
 * How long a letter waits before it is sent, the time in which the writer can still cancel it.
 */
public interface DelayResolver {

    /**
     * No wait: the letter goes out at once.
     */
    DelayResolver DEFAULT = () -> 0L;

    long getDelayMillis();
}
