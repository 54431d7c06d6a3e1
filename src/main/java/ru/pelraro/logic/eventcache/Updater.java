package ru.pelraro.logic.eventcache;

/**
 * Hands a cached value to the listener that wants it.
 */
public interface Updater<T, L> {

    void update(L listener, T value);
}
