package ru.pelraro.data.cache;

/**
 * Something that can make a copy of itself, so that a cache hands out copies and keeps its own.
 */
public interface Copyable<T> {

    T copy();
}
