package ru.pelraro.auth.logscollector;

/**
 * A screen that counts the long clicks on the first and on the second mail service of the service
 * chooser (the hidden gesture of the logs collector).
 */
public interface LongClickCounterListener {

    void countFirstLongClick();

    void countSecondLongClick();
}
