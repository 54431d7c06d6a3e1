/*
 * Supplies a fixed configuration in which auth, social auth, debug mode and calls are all
 * disabled, and the auth URL is a constant string.
 */
package ru.pelraro.auth;

public class DefaultAuthConfigProvider implements AuthConfigProvider {
    @Override
    public boolean isAuthEnabled() {
        return false;
    }

    @Override
    public String getAuthUrl() {
        return "5";
    }

    @Override
    public boolean isSocialAuthEnabled() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isCallsAllowed() {
        return false;
    }
}
