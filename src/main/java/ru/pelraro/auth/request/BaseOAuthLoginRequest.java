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
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.util.log.Log;

/**
 * Hands the mail server the token an OAuth provider gave for a mailbox: the subclass's path names
 * the provider. The server answers with the mailbox's login and the provider's access token, which
 * the send-agent request then signs in with; an answer with "error" is a failure.
 */
public abstract class BaseOAuthLoginRequest<P extends BaseOAuthLoginRequest.Params>
        extends PostRequest<P, BaseOAuthLoginRequest.Result> {

    private static final Log log = Log.getLog(BaseOAuthLoginRequest.class);

    public BaseOAuthLoginRequest(Context context, HostProvider hostProvider, P params) {
        super(context, params, hostProvider);
    }

    @Override
    protected NetworkCommand<P, Result>.NetworkCommandBaseDelegate getCustomDelegate() {
        return new OAuthLoginDelegate();
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi api,
            NetworkCommand<P, Result>.NetworkCommandBaseDelegate delegate) {
        return new JsonStatusResponseProcessor(response, delegate);
    }

    @NonNull
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject json = new JSONObject(response.getText());
            return new Result(json.optString("email", null), json.getString("access_token"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public class OAuthLoginDelegate extends NetworkCommand<P, Result>.NetworkCommandBaseDelegate {

        @Override
        protected String getResponseStatusImpl(String json) {
            try {
                if (new JSONObject(json).has("error")) {
                    return "-1";
                }
            } catch (JSONException e) {
                log.e("OAuth login answer is not JSON: " + json);
                return "-1";
            }
            return String.valueOf(HttpURLConnection.HTTP_OK);
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            return new CommandStatus.ERROR<>();
        }
    }

    /**
     * The client the provider issued the token to, and the token (a refresh token, unless a
     * subclass sends another).
     */
    public static class Params {

        @Keep
        @Param(name = "mob_json", method = HttpMethod.GET)
        private static final int MOB_JSON = 1;

        @Param(name = "client_id", method = HttpMethod.POST)
        private final String mClientId;

        @Param(name = "client_secret", method = HttpMethod.POST)
        private final String mClientSecret;

        @Param(name = "redirect_uri", method = HttpMethod.POST)
        private final String mRedirectUri;

        @Param(name = "refresh_token", method = HttpMethod.POST)
        private final String mRefreshToken;

        public Params(Context context, OauthParams data, String refreshToken) {
            mClientId = data.getClientId();
            mClientSecret = data.getClientSecret();
            mRedirectUri = data.getRedirectUri();
            mRefreshToken = refreshToken;
        }
    }

    public static class Result {

        private final String login;
        private final String accessToken;

        public Result(String login, String accessToken) {
            this.login = login;
            this.accessToken = accessToken;
        }

        /** The mailbox the token belongs to; null when the server did not name it. */
        public String getLogin() {
            return login;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
