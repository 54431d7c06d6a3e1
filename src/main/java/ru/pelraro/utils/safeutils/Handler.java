package ru.pelraro.utils.safeutils;

/**
 * One step of a guarded call: turns its input (the system service, or the error met) into a
 * result.
 */
public interface Handler<T, R> {
    R call(T t);
}
