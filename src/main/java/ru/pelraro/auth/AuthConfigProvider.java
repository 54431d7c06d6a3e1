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

    /**
     * Whether a letter's inline images are fetched by the app with the account's session instead
     * of by the web view; off unless a provider turns it on.
     */
    default boolean isInlineImagesEnabled() {
        return false;
    }

    /**
     * Whether a letter's HTML is loaded against the separate null web view host instead of the
     * regular one; off unless a provider turns it on.
     */
    default boolean isNullHostEnabled() {
        return false;
    }
}
