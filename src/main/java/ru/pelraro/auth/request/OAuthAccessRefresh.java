/*
 * Refreshes an access token with one POST whose body is Params. The answer goes to a
 * JsonStatusResponseProcessor that asks RefreshDelegate for a status: a body with an "error" key,
 * or one that is not JSON, gets "-1", and any other body gets "200". Failed answers reach onError,
 * which turns a 400 or an "invalid_grant" body into an invalid login and passes every other
 * failure to the base delegate. A good answer becomes a Result in onPostExecuteRequest.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.OauthParams;
import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Log;

/**
 * Trades an OAuth refresh token for a new access token at a token endpoint ("token" under the
 * host; the provider subclasses' hosts give the whole address): grant_type=refresh_token with the
 * client's id and secret. An answer with "error" fails; "invalid_grant" (the refresh token was
 * revoked) is an invalid login.
 */
@UrlPath(pathSegments = {"token"})
public class OAuthAccessRefresh extends PostRequest<OAuthAccessRefresh.Params, OAuthAccessRefresh.Result> {

    private static final Log log = Log.getLog(OAuthAccessRefresh.class);

    public OAuthAccessRefresh(Context context, HostProvider hostProvider, OauthParams oauthParams, Params params) {
        super(context, params, hostProvider);
    }

    @Override
    protected NetworkCommand<Params, Result>.NetworkCommandBaseDelegate getCustomDelegate() {
        // The processor built in getResponseProcessor receives this delegate, so the status checks
        // below apply to every answer.
        return new RefreshDelegate();
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi api,
            NetworkCommand<Params, Result>.NetworkCommandBaseDelegate delegate) {
        return new JsonStatusResponseProcessor(response, delegate);
    }

    @NonNull
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject json = new JSONObject(response.getText());
            // Only access_token is required; without it JSONException becomes a
            // PostExecuteException. For example, {"access_token":"a","expires_in":3600} gives
            // Result("a", 3600, null), because the missing refresh_token falls back to null.
            return new Result(json.getString("access_token"), json.optLong("expires_in"),
                    json.optString("refresh_token", null));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public class RefreshDelegate extends NetworkCommand<Params, Result>.NetworkCommandBaseDelegate {

        @Override
        protected String getResponseStatusImpl(String json) {
            try {
                // The "error" key fails the answer whatever its value, so {"error":"x"} and
                // {"error":"invalid_grant"} both give "-1".
                if (new JSONObject(json).has("error")) {
                    return "-1";
                }
            } catch (JSONException e) {
                // The whole unparsed body is logged before the answer is failed.
                log.e("Token refresh answer is not JSON: " + json);
                return "-1";
            }
            // Any JSON object without "error" counts here, even one that has no access_token;
            // onPostExecuteRequest fails that case later.
            return String.valueOf(HttpURLConnection.HTTP_OK);
        }

        @Override
        public CommandStatus<?> onError(Response response) {
            // A 400 answer's body is not read (NetworkCommand reads 200, 401 and 403 only): the
            // token endpoint refuses a grant with 400 (RFC 6749, 5.2).
            if (response.getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST
                    || response.getText() != null && response.getText().contains("invalid_grant")) {
                // The grant check matches a substring anywhere in the body, so the text also
                // counts when it appears in a description field; a null body skips that check.
                return new NetworkCommandStatus.ERROR_INVALID_LOGIN();
            }
            // Every other failure keeps the base delegate's status.
            return super.onError(response);
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            // A denied folder becomes a plain error.
            return new CommandStatus.ERROR<>();
        }
    }

    public static class Params {

        @Keep
        @Param(name = "grant_type", method = HttpMethod.POST)
        private static final String GRANT_TYPE = "refresh_token";

        @Param(name = "client_id", method = HttpMethod.POST)
        private final String mClientId;

        @Param(name = "refresh_token", method = HttpMethod.POST)
        private final String mRefreshToken;

        @Param(name = "client_secret", method = HttpMethod.POST)
        private final String mClientSecret;

        /**
         * All three arguments are Strings, so swapped arguments still compile; the order is id,
         * refresh token, secret.
         */
        public Params(String clientId, String refreshToken, String clientSecret) {
            mClientId = clientId;
            mRefreshToken = refreshToken;
            mClientSecret = clientSecret;
        }
    }

    public static class Result {

        private final String accessToken;
        private final long expiresIn;
        private final String refreshToken;

        public Result(String accessToken, long expiresIn, String refreshToken) {
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.refreshToken = refreshToken;
        }

        public String getAccessToken() {
            return accessToken;
        }

        /** The token's lifetime in seconds; 0 when the answer gave none. */
        public long getExpiresIn() {
            return expiresIn;
        }

        /** A new refresh token, when the provider rotated it; null otherwise. */
        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
