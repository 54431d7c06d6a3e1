package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.UrlPath;

/**
 * Yahoo variant of the OAuth login; only the path differs from the base.
 */
@UrlPath(pathSegments = {"oauth2_yahoo_token"})
public class YahooOAuthLoginRequest extends BaseOAuthLoginRequest<BaseOAuthLoginRequest.Params> {

    public YahooOAuthLoginRequest(Context context, HostProvider hostProvider, String refreshToken, OauthParams data) {
        super(context, hostProvider, new BaseOAuthLoginRequest.Params(context, data, refreshToken));
    }
}
