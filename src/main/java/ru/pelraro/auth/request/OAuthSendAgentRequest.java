package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Signs in to the mail server with the access token that an OAuth provider gave: the server answers
 * like any authorize request (the token pair, or the Mpop cookie). The provider subclasses only
 * tell the requests apart.
 */
public class OAuthSendAgentRequest extends AuthorizeRequest<OAuthSendAgentRequest.SendAgentCommand> {

    public OAuthSendAgentRequest(Context context, HostProvider hostProvider, String accessToken) {
        super(context, new SendAgentCommand(context, new SendAgentCommand.Params(accessToken), hostProvider));
    }

    @UrlPath(pathSegments = {"cgi-bin", "auth"})
    public static class SendAgentCommand extends AuthorizeRequestCommand<SendAgentCommand.Params, AuthorizeResult> {

        public SendAgentCommand(Context context, Params params, HostProvider hostProvider) {
            super(context, params, hostProvider);
        }

        @NonNull
        @Override
        protected AuthorizeResult onPostExecuteRequest(Response rsp) throws PostExecuteException {
            return getAuthResult(rsp);
        }

        public static class Params {
            @Keep
            @Param(method = HttpMethod.GET, name = "mob_json")
            private static final int MOB_JSON = 1;

            @Keep
            @Param(method = HttpMethod.GET, name = "access_token")
            private final String mAccessToken;

            /**
             * Asks for the answer that getAuthResult reads with the current authenticator config.
             */
            @Keep
            @Param(method = HttpMethod.GET, name = "oauth2")
            private final int mOAuth2;

            public Params(String accessToken) {
                mAccessToken = accessToken;
                mOAuth2 = AuthenticatorConfig.getInstance().getConfig().isAuthEnabled() ? 1 : 0;
            }
        }
    }
}
