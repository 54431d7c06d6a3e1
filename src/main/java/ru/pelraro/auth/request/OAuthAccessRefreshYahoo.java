package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Yahoo's token refresh: its host gives the endpoint's whole address, and the client's redirect
 * address goes along with the refresh token.
 */
public class OAuthAccessRefreshYahoo extends OAuthAccessRefresh {

    public OAuthAccessRefreshYahoo(Context context, HostProvider hostProvider, OauthParams params, String refreshToken) {
        super(context, hostProvider, params, new Params(params, refreshToken));
    }

    public static class Params extends OAuthAccessRefresh.Params {

        @Param(name = "redirect_uri", method = HttpMethod.POST)
        private final String mRedirectUri;

        public Params(OauthParams params, String refreshToken) {
            super(params.getClientId(), refreshToken, params.getClientSecret());
            mRedirectUri = params.getRedirectUri();
        }
    }
}
