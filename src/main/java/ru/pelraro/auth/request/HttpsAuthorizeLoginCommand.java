package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * Signs in with login and password (and the typed captcha when the server asked for one) over
 * HTTPS. The server answers like any authorize request (the token pair, or the Mpop cookie); an
 * account with the second step on also gets the "tsa" cookie, which the second step sends back.
 */
@UrlPath(pathSegments = {"cgi-bin", "auth"})
public class HttpsAuthorizeLoginCommand extends AuthorizeRequestCommand<HttpsAuthorizeLoginCommand.Params, AuthorizeResult> {

    static final String PARAM_PASSWORD = "Password";
    static final String COOKIE_TSA = "tsa";

    public HttpsAuthorizeLoginCommand(Context context, Params params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    /**
     * The password is hidden in logs.
     */
    public static FilteringStrategy.Constraint getConstraint() {
        return Constraints.newParamNamedConstraint(Formats.newUrlFormat(PARAM_PASSWORD));
    }

    /**
     * The login, password and captcha go in the body of a POST, as their parameters say.
     */
    @Override
    protected void onPrepareConnection(NetworkService service) throws BadSessionException, IOException {
        super.onPrepareConnection(service);
        service.setRequestMethod(NetworkService.RequestMethod.POST);
        service.writeBody(new ParamsRequestBody(HttpMethod.parsePostParams(getParams()), "UTF-8"), this);
    }

    /**
     * A refused login or password (400) is an invalid login, which the sign-in screen tells apart
     * from other errors.
     */
    @Override
    protected CommandStatus<?> getErrorResponse(int statusCode) {
        return statusCode == HttpURLConnection.HTTP_BAD_REQUEST
                ? new NetworkCommandStatus.ERROR_INVALID_LOGIN() : super.getErrorResponse(statusCode);
    }

    @NonNull
    @Override
    protected AuthorizeResult onPostExecuteRequest(Response rsp) throws PostExecuteException {
        AuthorizeResult result = getAuthResult(rsp);
        String tsaCookie = extractCookie(getNetworkService(), COOKIE_TSA, Formats.newUrlFormat(COOKIE_TSA));
        return new TsaCookieResult(result, tsaCookie);
    }

    public static class Params {
        @Keep
        @Param(method = HttpMethod.GET, name = "mob_json")
        private static final int MOB_JSON = 1;

        @Keep
        @Param(method = HttpMethod.POST, name = "Login")
        private final String mLogin;

        @Keep
        @Param(method = HttpMethod.POST, name = PARAM_PASSWORD)
        private final String mPassword;

        /** Null when no captcha was asked for: the parameter is then left out. */
        @Keep
        @Param(method = HttpMethod.POST, name = GetCaptchaRequest.PARAM_CAPTCHA)
        private final String mCaptcha;

        /**
         * Asks for the answer that getAuthResult reads with the current authenticator config.
         */
        @Keep
        @Param(method = HttpMethod.GET, name = "oauth2")
        private final int mOAuth2;

        public Params(Context context, String login, String password, String captcha) {
            mLogin = login;
            mPassword = password;
            mCaptcha = captcha;
            mOAuth2 = AuthenticatorConfig.getInstance().getConfig().isAuthEnabled() ? 1 : 0;
        }
    }

    /**
     * The authorize result with the second step's "tsa" cookie (null when the answer set none);
     * visitors see the authorize result itself.
     */
    public static class TsaCookieResult implements AuthorizeResult {
        private final AuthorizeResult mResult;
        private final String mTsaCookie;

        public TsaCookieResult(AuthorizeResult result, String tsaCookie) {
            mResult = result;
            mTsaCookie = tsaCookie;
        }

        public String getTsaCookie() {
            return mTsaCookie;
        }

        @Override
        public <T> T accept(AuthorizeResultVisitor<T> visitor) {
            return mResult.accept(visitor);
        }
    }
}
