package ru.pelraro.verify.core.api;

/**
 * Told by the verification library about an exception that none of its own code caught on one of
 * its threads, so the host app decides what becomes of it.
 */
public interface UncaughtExceptionListener {
    void uncaughtException(Thread thread, Throwable throwable);
}
