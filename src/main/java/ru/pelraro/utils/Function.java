package ru.pelraro.utils;

/**
 * A value computed from another one: what the account wrappers run on an account, and what a
 * detachable registry runs to create a missing entry.
 */
public interface Function<F, T> {

    T apply(F from);
}
