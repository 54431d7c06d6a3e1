/*
 * Refreshes access by calling a fixed token endpoint directly. createHostProvider ignores its
 * context and bundle and always returns a provider pointing at that endpoint. createAccessRefresh
 * pairs that provider with the params resolved for the app and the refresh token.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.auth.request.OAuthAccessRefreshMicrosoft;
import ru.pelraro.network.HostProvider;

public class MicrosoftOauth2DirectAccessAuthStrategy extends MicrosoftO2AuthStrategy {

    public MicrosoftOauth2DirectAccessAuthStrategy(OauthParamsProvider paramsProvider) {
        super(paramsProvider);
    }

    @Override
    protected HostProvider createHostProvider(Context context, Bundle bundle) {
        // A new provider is built on every call, so each refresh gets its own URL builder.
        return new MicrosoftOAuth2TokenRefreshProvider();
    }

    @NonNull
    @Override
    protected OAuthAccessRefresh createAccessRefresh(Context context,
                                                     MailAccount account, Bundle data, String refreshToken, O2AuthApp app) {
        final HostProvider hostProvider = createHostProvider(context, data);
        // Params come through resolveParamsProvider for the given app and are looked up by the
        // account type.
        final OauthParams params = resolveParamsProvider(app).getOauthParams(account.type, context);
        return new OAuthAccessRefreshMicrosoft(context, hostProvider, params, refreshToken);
    }

    /**
     * Supplies only the URL: it adds no signature, no platform parameters and no user agent.
     */
    private static class MicrosoftOAuth2TokenRefreshProvider implements HostProvider {

        private final Uri.Builder urlBuilder = new Uri.Builder();

        public MicrosoftOAuth2TokenRefreshProvider() {
            urlBuilder.scheme("https")
                    .authority("login.live.com")
                    .appendPath("oauth20_token.srf");
        }

        @Override
        public void sign(Uri.Builder uri, SignCreator signCreator) {
            // empty
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            // Returns the builder itself, not a copy, so anything appended to it stays for later
            // calls on this provider.
            return urlBuilder;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder uri) {
            // empty
        }

        @Override
        public String getUserAgent() {
            return null;
        }
    }
}
