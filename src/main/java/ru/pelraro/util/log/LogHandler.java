package ru.pelraro.util.log;

/**
 * Receives every log event; commit() flushes what the handler buffers.
 */
public interface LogHandler {

    void commit();

    void log(Event event);
}
