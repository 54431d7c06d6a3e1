package ru.pelraro.util.log;

/**
 * Rewrites a log record before handlers see it, using the constraints added to it.
 */
public interface FilteringStrategy<T> {

    /**
     * Turns a string into its sanitized form; returns it unchanged when nothing matches.
     */
    interface Constraint {
        String apply(String src);
    }

    void addConstraint(Constraint constraint);

    T filter(T logEvent);
}
