package ru.pelraro.logic.content.ad;

/**
 * Reports a tap on an ad's AdChoices mark by sending its tracking URL.
 */
public interface AdChoicesTracker {

    void track();
}
