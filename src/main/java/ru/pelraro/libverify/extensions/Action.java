package ru.pelraro.libverify.extensions;

/**
 * A callback taking one value.
 */
public interface Action<T> {
    void run(T value);
}
