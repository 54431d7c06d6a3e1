/*
 * Sends the OAuth login through BaseOAuthLoginRequest to the oauth2_google_token path, on the
 * caller's host provider, with base Params built from the context, the OAuth data and the pass
 * store id.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.UrlPath;

@UrlPath(pathSegments = { "oauth2_google_token" })
public class GoogleOAuthLoginRequest extends BaseOAuthLoginRequest<BaseOAuthLoginRequest.Params> {
    public GoogleOAuthLoginRequest(Context context, HostProvider hostProvider, String passStoreId, OauthParams data) {
        super(context, hostProvider, new BaseOAuthLoginRequest.Params(context, data, passStoreId));
    }
}
