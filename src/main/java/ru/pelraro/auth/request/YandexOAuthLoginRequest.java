package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Yandex variant of the OAuth login: Yandex gives an access token directly (no refresh token), sent
 * with the time it expires at, in epoch seconds.
 */
@UrlPath(pathSegments = {"oauth2_yandex_token"})
public class YandexOAuthLoginRequest extends BaseOAuthLoginRequest<YandexOAuthLoginRequest.Params> {

    public YandexOAuthLoginRequest(Context context, HostProvider hostProvider, String accessToken, long expiresAt,
                                   OauthParams data) {
        super(context, hostProvider, new Params(context, data, accessToken, expiresAt));
    }

    public static class Params extends BaseOAuthLoginRequest.Params {

        @Param(name = "access_token", method = HttpMethod.POST)
        private final String mAccessToken;

        @Param(name = "expires_at", method = HttpMethod.POST)
        private final String mExpiresAt;

        public Params(Context context, OauthParams data, String accessToken, long expiresAt) {
            super(context, data, null);
            mAccessToken = accessToken;
            mExpiresAt = String.valueOf(expiresAt);
        }
    }
}
