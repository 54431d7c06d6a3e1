package ru.pelraro.logic.content;

/**
 * An entity that can copy the state of one instance onto another, e.g. a fresh server copy onto
 * the cached one, so references to the cached instance stay valid.
 */
public interface EntityMapper<T> {

    void mapFrom(T from, T to);
}
