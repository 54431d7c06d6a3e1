package ru.pelraro.data.cmd.server;

/**
 * Who asked for a request: the app's usual course, the user by hand, or work in the background.
 */
public enum RequestInitiator {
    STANDARD,
    MANUAL,
    BACKGROUND
}
