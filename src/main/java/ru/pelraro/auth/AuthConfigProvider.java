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

    /**
     * Whether the sign-in screens put a toolbar of their own above their content; off unless a
     * provider turns it on.
     */
    default boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Whether a client app's sign-in may take the silent code exchange instead of the web OAuth
     * page; off unless a provider turns it on.
     */
    default boolean isSilentAuthEnabled() {
        return false;
    }
}
