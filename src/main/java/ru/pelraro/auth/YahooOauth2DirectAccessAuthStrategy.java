/*
 * Yahoo O2 strategy that refreshes access with a Yahoo-specific refresh request sent to a fixed
 * Yahoo token endpoint, using OAuth parameters chosen by app and account type.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.auth.request.OAuthAccessRefreshYahoo;
import ru.pelraro.network.HostProvider;

public class YahooOauth2DirectAccessAuthStrategy extends YahooO2AuthStrategy {

    public YahooOauth2DirectAccessAuthStrategy(OauthParamsProvider paramsProvider) {
        super(paramsProvider);
    }

    /**
     * Returns a new provider on each call and ignores both arguments.
     */
    @Override
    protected HostProvider createHostProvider(Context context, Bundle bundle) {
        return new YahooOAuth2TokenRefreshProvider();
    }

    @NonNull
    @Override
    protected OAuthAccessRefresh createAccessRefresh(Context context, MailAccount account, Bundle bundle, String serverUrl, O2AuthApp app) {
        return new OAuthAccessRefreshYahoo(context, createHostProvider(context, bundle), resolveParamsProvider(app).getOauthParams(account.type, context), serverUrl);
    }

    /**
     * Host provider whose URL builder is filled once in the constructor with the HTTPS Yahoo login
     * token path; it gives no user agent, adds no platform parameters and does no signing.
     */
    private static class YahooOAuth2TokenRefreshProvider implements HostProvider {
        private final Uri.Builder urlBuilder;

        public YahooOAuth2TokenRefreshProvider() {
            urlBuilder = new Uri.Builder();
            urlBuilder.scheme("https")
                    .authority("api.login.yahoo.com")
                    .appendPath("oauth2")
                    .appendPath("get_token");
        }

        /**
         * Returns the same builder each time, so anything a caller appends stays on it for later
         * calls on this instance.
         */
        @Override
        public Uri.Builder getUrlBuilder() {
            return urlBuilder;
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder url) {
        }

        @Override
        public void sign(Uri.Builder url, HostProvider.SignCreator signCreator) {
        }

    }

}
