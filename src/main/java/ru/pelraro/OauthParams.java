/*
 * Holds one provider's OAuth settings as an immutable value made through Builder. Each setter
 * stores one field and returns the builder for chaining, and build copies all six fields into a
 * new OauthParams. Fields never set stay null, since build checks nothing.
 */
package ru.pelraro;

/**
 * Client credentials and endpoints of one OAuth provider. Callers read the secret both as
 * getSecretId and getClientSecret, and set it both as setSecret and setClientSecret.
 */
public final class OauthParams {

    private final String mClientId;
    private final String mClientSecret;
    private final String mRedirectUri;
    private final String mScope;
    private final String mAuthorizationEndpointUri;
    private final String mAccessTokenEndpointUri;

    /**
     * Copies the values at build time, so changing the builder afterwards does not alter objects
     * already built, and one builder can make several variants.
     */
    private OauthParams(Builder builder) {
        mClientId = builder.mClientId;
        mClientSecret = builder.mClientSecret;
        mRedirectUri = builder.mRedirectUri;
        mScope = builder.mScope;
        mAuthorizationEndpointUri = builder.mAuthorizationEndpointUri;
        mAccessTokenEndpointUri = builder.mAccessTokenEndpointUri;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getClientSecret() {
        return mClientSecret;
    }

    /**
     * Returns the same field as getClientSecret.
     */
    public String getSecretId() {
        return mClientSecret;
    }

    public String getRedirectUri() {
        return mRedirectUri;
    }

    public String getScope() {
        return mScope;
    }

    /**
     * getAuthUrl and getTokenUrl return the authorization and access-token endpoint URIs under
     * shorter names than their builder setters.
     */
    public String getAuthUrl() {
        return mAuthorizationEndpointUri;
    }

    public String getTokenUrl() {
        return mAccessTokenEndpointUri;
    }

    public static final class Builder {
        private String mClientId;
        private String mClientSecret;
        private String mRedirectUri;
        private String mScope;
        private String mAuthorizationEndpointUri;
        private String mAccessTokenEndpointUri;

        public Builder setClientId(String clientId) {
            mClientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            mClientSecret = clientSecret;
            return this;
        }

        /**
         * Stores into the same field as setClientSecret, so whichever of the two is called last
         * wins: setClientSecret("a").setSecret("b") builds with "b".
         */
        public Builder setSecret(String secret) {
            return setClientSecret(secret);
        }

        public Builder setRedirectUri(String redirectUri) {
            mRedirectUri = redirectUri;
            return this;
        }

        public Builder setScope(String scope) {
            mScope = scope;
            return this;
        }

        public Builder setAuthorizationEndpointUri(String uri) {
            mAuthorizationEndpointUri = uri;
            return this;
        }

        public Builder setAccessTokenEndpointUri(String uri) {
            mAccessTokenEndpointUri = uri;
            return this;
        }

        public OauthParams build() {
            return new OauthParams(this);
        }
    }
}
