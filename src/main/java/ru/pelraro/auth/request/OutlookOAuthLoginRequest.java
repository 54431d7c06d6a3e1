/*
 * Sends a refresh token and the mailbox's login to the Outlook OAuth login endpoint. The
 * constructor packs both, with the OAuth data, into Params, and the base request turns Params'
 * annotated fields into request parameters.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Outlook variant of the OAuth login: the mailbox's login goes along, since the provider's token
 * does not name it.
 */
@UrlPath(pathSegments = {"oauth2_outlook_token"})
public class OutlookOAuthLoginRequest extends BaseOAuthLoginRequest<OutlookOAuthLoginRequest.Params> {

    public OutlookOAuthLoginRequest(Context context, HostProvider hostProvider, String refreshToken, OauthParams data,
                                    String login) {
        super(context, hostProvider, new Params(context, data, refreshToken, login));
    }

    public static class Params extends BaseOAuthLoginRequest.Params {

        /**
         * Posted beside the fields that the base Params declares.
         */
        @Param(name = "login", method = HttpMethod.POST)
        private final String mLogin;

        public Params(Context context, OauthParams data, String refreshToken, String login) {
            super(context, data, refreshToken);
            mLogin = login;
        }
    }
}
