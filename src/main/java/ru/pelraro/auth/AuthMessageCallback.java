package ru.pelraro.auth;

/**
 * Receives the auth flow's messages: activities and fragments of the sign-in screens hand them to
 * each other through this one call.
 */
public interface AuthMessageCallback {

    void onMessageHandle(Message message);
}
