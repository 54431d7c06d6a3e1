package ru.pelraro.auth.request;

/**
 * How an account confirms a sign-in pushed to another device: with its password or with a code
 * sent by SMS.
 */
public enum AuthType {
    PASSWORD,
    SMS
}
