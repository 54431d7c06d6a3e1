package ru.pelraro.network;

/**
 * Marks a command whose requests carry an account's authorization.
 */
public interface CommandWithAuthorization {
}
