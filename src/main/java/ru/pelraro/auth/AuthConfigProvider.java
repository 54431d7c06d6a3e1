package ru.pelraro.auth;

/**
 * Supplies the auth switches, URL and debug flag.
 */
public interface AuthConfigProvider {

    boolean isAuthEnabled();

    String getAuthUrl();

    boolean isSocialAuthEnabled();

    boolean isDebugMode();

    boolean isCallsAllowed();
}
