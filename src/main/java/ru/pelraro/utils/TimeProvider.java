package ru.pelraro.utils;

/**
 * The wall clock, behind an interface so that time-dependent logic can be given another clock.
 */
public interface TimeProvider {
    long getCurrentTimeMillis();
}
