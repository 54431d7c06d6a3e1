package ru.pelraro.logic.cmd;

/**
 * A source of changes that tells one observer at a time about them, from startObserving until
 * stopObserving (or unregisterObserver for that observer).
 */
public interface Observable<T> {

    void startObserving(T observer);

    void stopObserving();

    void unregisterObserver(T observer);
}
