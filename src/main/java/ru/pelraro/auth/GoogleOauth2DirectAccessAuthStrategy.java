/*
 * Builds the token refresh for the Google OAuth2 strategy so that it goes straight to the Google
 * accounts OAuth2 path. createAccessRefresh looks up OAuthParams for the account type through the
 * provider resolved for the app. It then pairs those params with a new host provider and a Params
 * made of client id, the passed auth string and client secret.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.network.HostProvider;

public class GoogleOauth2DirectAccessAuthStrategy extends GoogleO2AuthStrategy {
    public GoogleOauth2DirectAccessAuthStrategy(OauthParamsProvider paramsProvider) {
        super(paramsProvider);
    }

    @Override
    protected HostProvider createHostProvider(Context context, Bundle options) {
        // Each call returns a new provider, so each refresh gets its own URL builder instead of
        // sharing one.
        return new GoogleOAuth2TokenRefreshProvider();
    }

    @NonNull
    @Override
    protected OAuthAccessRefresh createAccessRefresh(Context context, MailAccount account, Bundle options, String auth, O2AuthApp app) {
        // Params are looked up on every call, keyed by the account's type, so they are not cached
        // between refreshes.
        OauthParams params = resolveParamsProvider(app).getOauthParams(account.type, context);
        // Goes through createHostProvider rather than building the provider inline, so a subclass
        // that overrides it changes the endpoint used here.
        return new OAuthAccessRefresh(context, createHostProvider(context, options), params, new OAuthAccessRefresh.Params(params.getClientId(), auth, params.getClientSecret()));
    }

    private static class GoogleOAuth2TokenRefreshProvider implements HostProvider {
        /**
         * Uri.Builder is mutable and getUrlBuilder returns this instance itself, so anything a
         * caller appends stays on this provider's base URL.
         */
        private final Uri.Builder urlBuilder = new Uri.Builder();

        public GoogleOAuth2TokenRefreshProvider() {
            // The base URL is the https scheme, the accounts host and the path segments o/oauth2;
            // callers add anything further.
            urlBuilder.scheme("https")
                    .authority("accounts.google.com")
                    .appendPath("o")
                    .appendPath("oauth2");
        }

        @Override
        public String getUserAgent() {
            // Reports no user agent of its own.
            return null;
        }

        /**
         * Adds nothing to the builder, and the signer is not used.
         */
        @Override
        public void sign(Uri.Builder builder, SignCreator signer) {
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder paramsBuilder) {
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return urlBuilder;
        }
    }
}
