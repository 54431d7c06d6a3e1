package ru.pelraro.auth;

/**
 * The authenticator's process-wide setup, made once at the app's start (SetUpAuthenticator):
 * the OAuth parameter providers of the client apps and the auth switches of the configuration.
 */
public final class AuthenticatorConfig {

    private static volatile AuthenticatorConfig instance;

    private final OAuthParamsCreator providers;
    private final AuthConfigProvider config;

    private AuthenticatorConfig(OAuthParamsCreator providers, AuthConfigProvider config) {
        this.providers = providers;
        this.config = config;
    }

    public static void init(OAuthParamsCreator providers, AuthConfigProvider config) {
        instance = new AuthenticatorConfig(providers, config);
    }

    /**
     * The setup given to init; reading it before init is a programming error.
     */
    public static AuthenticatorConfig getInstance() {
        AuthenticatorConfig config = instance;
        if (config == null) {
            throw new IllegalStateException("AuthenticatorConfig.init was not called");
        }
        return config;
    }

    public OAuthParamsCreator getProviders() {
        return providers;
    }

    public AuthConfigProvider getConfig() {
        return config;
    }

    /**
     * Whether the calls features may be offered (the account menu entry and the popup).
     */
    public boolean isCallsAllowed() {
        return config.isCallsAllowed();
    }

    /**
     * Whether the sign-in screens put a toolbar of their own above their content.
     */
    public boolean isToolbarEnabled() {
        return config.isToolbarEnabled();
    }

    /**
     * Whether internal client apps sign in by the silent code exchange.
     */
    public boolean isSilentAuthEnabled() {
        return config.isSilentAuthEnabled();
    }

    /**
     * Whether a letter's inline images are fetched by the app with the account's session.
     */
    public boolean isInlineImagesEnabled() {
        return config.isInlineImagesEnabled();
    }

    /**
     * Whether a letter's HTML is loaded against the separate null web view host.
     */
    public boolean isNullHostEnabled() {
        return config.isNullHostEnabled();
    }
}
