package ru.pelraro.ui.presentation;

/**
 * Takes the events of a shown plate: it was shown, put off, dismissed, or its action was taken.
 */
public interface EventsAcceptor {

    enum Event {
        IMPRESSION,
        POSTPONED,
        ABANDONED,
        ACTION
    }

    void acceptEvent(Event event);
}
