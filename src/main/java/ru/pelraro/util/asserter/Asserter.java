package ru.pelraro.util.asserter;

/**
 * Receives the app's assertion failures: events counted by code and errors reported with their
 * cause, each with a description of the state that led to it (see Assertions and Descriptions).
 */
public interface Asserter {

    void trackEvent(String code, Description description);

    void reportError(String message, Throwable e, Description description);

    /**
     * Reports a failed check as an error of its own, named by the message.
     */
    default void fail(String message, Description description) {
        reportError(message, new AssertionError(message), description);
    }

    /**
     * Reports a failed check with the error that caused it.
     */
    default void fail(String message, Throwable cause, Description description) {
        reportError(message, cause, description);
    }

    /**
     * Describes the state around a failure to a visitor, as text lines and named properties.
     */
    interface Description {

        void describe(Visitor visitor);

        interface Visitor {

            void addLine(String line);

            void addProperty(String key, String value);
        }
    }
}
