package ru.pelraro.uikit.reporter;

/**
 * Tells the user that something went wrong (the app registers its reporter at the start).
 */
public interface ErrorReporter {

    /**
     * Reports an error with no message of its own.
     */
    void report();

    /**
     * A builder for an error with a message.
     */
    ErrorBuilder<?> createBuilder();

    /**
     * Takes back the last message shown, if it is still up.
     */
    void hide();
}
