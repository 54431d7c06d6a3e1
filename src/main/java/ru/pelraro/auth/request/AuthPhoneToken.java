package ru.pelraro.auth.request;

import android.content.Context;

import java.io.IOException;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.service.NetworkService;

/**
 * Signs in to one of the mailboxes bound to a phone with the phone token that SmsLogin gave: the
 * server answers like any authorize request (the token pair, or the Mpop cookie).
 */
public class AuthPhoneToken extends AuthorizeRequest<AuthPhoneToken.PhoneTokenCommand> {

    public AuthPhoneToken(Context context, HostProvider hostProvider, String login, String phoneToken) {
        super(context, new PhoneTokenCommand(context, new PhoneTokenCommand.Params(login, phoneToken), hostProvider));
    }

    /** The path is a guess, beside the other sign-in requests of the mail sign-in service. */
    @UrlPath(pathSegments = {"cgi-bin", "auth"})
    public static class PhoneTokenCommand extends AuthorizeRequestCommand<PhoneTokenCommand.Params, AuthorizeResult> {

        public PhoneTokenCommand(Context context, Params params, HostProvider hostProvider) {
            super(context, params, hostProvider);
        }

        /** The parameters go in the body of a POST, as their parameters say. */
        @Override
        protected void onPrepareConnection(NetworkService service) throws BadSessionException, IOException {
            super.onPrepareConnection(service);
            service.setRequestMethod(NetworkService.RequestMethod.POST);
            service.writeBody(new ParamsRequestBody(HttpMethod.parsePostParams(getParams()), "UTF-8"), this);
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
            @Param(method = HttpMethod.POST, name = "Login")
            private final String login;

            @Keep
            @Param(method = HttpMethod.POST, name = "phone_token")
            private final String phoneToken;

            /** Asks for the answer that getAuthResult reads with the current authenticator config. */
            @Keep
            @Param(method = HttpMethod.GET, name = "oauth2")
            private final int oAuth2;

            public Params(String login, String phoneToken) {
                this.login = login;
                this.phoneToken = phoneToken;
                oAuth2 = AuthenticatorConfig.getInstance().getConfig().isAuthEnabled() ? 1 : 0;
            }
        }
    }
}
