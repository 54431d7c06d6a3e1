package ru.pelraro.auth.request;

/**
 * How an account confirms a sign-in: with its password, with a code sent by SMS, or with a push
 * to another device.
 */
public enum AuthType {
    PASSWORD,
    SMS,
    PUSH
}
