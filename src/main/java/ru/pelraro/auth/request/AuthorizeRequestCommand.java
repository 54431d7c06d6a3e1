package ru.pelraro.auth.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.network.HostProvider;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * A request whose answer authorizes the account. With OAuth on (the authenticator config) the body
 * carries the token pair as JSON, {"access_token": ..., "refresh_token": ...}; otherwise the
 * session comes as the "Mpop" cookie of the answer.
 */
public abstract class AuthorizeRequestCommand<P, R> extends SingleRequest<P, R> {

    static final String COOKIE_MPOP = "Mpop";
    static final String KEY_ACCESS_TOKEN = "access_token";
    static final String KEY_REFRESH_TOKEN = "refresh_token";

    public AuthorizeRequestCommand(Context context, P params) {
        super(context, params);
    }

    public AuthorizeRequestCommand(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    /**
     * The session cookie and the tokens are hidden in logs.
     */
    public static List<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(COOKIE_MPOP)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(KEY_ACCESS_TOKEN)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(KEY_REFRESH_TOKEN)));
        return constraints;
    }

    /**
     * Reads the result the way the request asked for it (oauth2=1 or 0): the tokens from the body, or
     * the Mpop cookie; an answer without them fails the request.
     */
    protected AuthorizeResult getAuthResult(Response rsp) throws PostExecuteException {
        if (AuthenticatorConfig.getInstance().getConfig().isAuthEnabled()) {
            try {
                JSONObject json = new JSONObject(rsp.getText());
                return new OAuthTokensResult(json.getString(KEY_ACCESS_TOKEN), json.getString(KEY_REFRESH_TOKEN));
            } catch (JSONException e) {
                throw new PostExecuteException(e);
            }
        }
        String cookie = extractCookie(getNetworkService(), COOKIE_MPOP, Formats.newUrlFormat(COOKIE_MPOP));
        if (cookie == null) {
            throw new PostExecuteException("no " + COOKIE_MPOP + " cookie in the answer");
        }
        return new MpopCookieResult(cookie);
    }

    public static class MpopCookieResult implements AuthorizeResult {
        private final String mCookie;

        public MpopCookieResult(String cookie) {
            mCookie = cookie;
        }

        public String getCookie() {
            return mCookie;
        }

        @Override
        public <T> T accept(AuthorizeResultVisitor<T> visitor) {
            return visitor.visit(this);
        }
    }

    public static class OAuthTokensResult implements AuthorizeResult {
        private final String mAccessToken;
        private final String mRefreshToken;

        public OAuthTokensResult(String accessToken, String refreshToken) {
            mAccessToken = accessToken;
            mRefreshToken = refreshToken;
        }

        public String getAccessToken() {
            return mAccessToken;
        }

        public String getRefreshToken() {
            return mRefreshToken;
        }

        @Override
        public <T> T accept(AuthorizeResultVisitor<T> visitor) {
            return visitor.visit(this);
        }
    }
}
