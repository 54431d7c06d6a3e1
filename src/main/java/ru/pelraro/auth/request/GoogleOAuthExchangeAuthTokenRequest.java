/*
 * Trades an OAuth authorization code for a refresh token and an access token. It POSTs the code,
 * client id, client secret and a fixed grant type to a token endpoint, on a host that a
 * PreferenceHostProvider builds from a preference key and scheme and host resources. The custom
 * delegate decides success or failure from the JSON body, and JsonStatusResponseProcessor is given
 * that delegate. onPostExecuteRequest then reads both tokens into a Result.
 */
package ru.pelraro.auth.request;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.net.HttpURLConnection;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor;
import com.my.mail.R;

import ru.pelraro.OauthParams;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = {"o", "oauth2", "token"})
@LogConfig(logLevel = Level.V, logTag = "GoogleOAuthExchangeAuthTokenRequest")
public class GoogleOAuthExchangeAuthTokenRequest
        extends PostRequest<GoogleOAuthExchangeAuthTokenRequest.Params, GoogleOAuthExchangeAuthTokenRequest.Result> {
    private static final Log log = Log.getLog(GoogleOAuthExchangeAuthTokenRequest.class);

    // Passes null for both the context and the params to the base; only the other constructors
    // fill Params and a host provider.
    protected GoogleOAuthExchangeAuthTokenRequest() {
        super(null, null);
    }

    /**
     * Trades the code of the provider's sign-in page at the provider's token server (host override
     * key "google_oauth").
     */
    public GoogleOAuthExchangeAuthTokenRequest(Context context, String code, OauthParams oauthParams) {
        this(context, code, oauthParams, "google_oauth", R.string.for_google_web_token_server_scheme,
                R.string.for_google_web_token_server_host);
    }

    /** The trade at another provider's token server (its host override key, scheme and host). */
    protected GoogleOAuthExchangeAuthTokenRequest(Context context, String code, OauthParams oauthParams,
            String hostKey, int schemeRes, int hostRes) {
        // Params takes the code plus the client id and secret from oauthParams. Per the
        // constructor docs, hostKey is the preference that can override the schemeRes and hostRes
        // resources.
        super(context, new Params(code, oauthParams), new PreferenceHostProvider(context, hostKey, schemeRes,
                hostRes, null, new HostProviderConfiguration(false, false, false)));
    }

    @Override
    protected NetworkCommand<Params, Result>.NetworkCommandBaseDelegate getCustomDelegate() {
        return new GoogleOAuthExchangeAuthTokenDelegate();
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi api,
            NetworkCommand<Params, Result>.NetworkCommandBaseDelegate delegate) {
        // Handing over the custom delegate means the status this processor works with comes from
        // getResponseStatusImpl below, not from the default delegate.
        return new JsonStatusResponseProcessor(response, delegate);
    }

    @NonNull
    @NotNull
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        String responseText = response.getText();
        try {
            // Both "refresh_token" and "access_token" are required. A reply lacking either, for
            // example one with only an access token, throws JSONException, which is rethrown as
            // PostExecuteException.
            JSONObject jsonObject = new JSONObject(responseText);
            return new Result(
                    jsonObject.getString("refresh_token"),
                    jsonObject.getString("access_token")
            );
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public class GoogleOAuthExchangeAuthTokenDelegate extends NetworkCommand<Params, Result>.NetworkCommandBaseDelegate {

        @Override
        protected String getResponseStatusImpl(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("error")) {
                    return "-1";
                }
            } catch (JSONException e) {
                log.e(String.format("Google OAuth error response: %s", json));
                return "-1";
            }
            return String.valueOf(HttpURLConnection.HTTP_OK);
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            // A folder access denial during this exchange is reported as a plain error status.
            return new CommandStatus.ERROR<>();
        }
    }

    // Holds both tokens from the reply; only the refresh token has a getter.
    public static class Result {

        private final String refreshToken;

        private final String accessToken;

        public Result(String refreshToken, String accessToken) {
            this.refreshToken = refreshToken;
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }

    // Each @Param field is sent as a POST parameter under its name. grant_type is a static
    // constant, kept by @Keep so that code shrinking does not remove the field the parameter is
    // read from.
    public static class Params {

        @Param(name = "code", method = HttpMethod.POST)
        private String mAuthToken;

        @Param(name = "client_id", method = HttpMethod.POST)
        private String mClientID;

        @Param(name = "client_secret", method = HttpMethod.POST)
        private String mSecretID;

        @Keep
        @Param(name = "grant_type", method = HttpMethod.POST)
        private static final String GRANT_TYPE = "authorization_code";

        public Params(String code, OauthParams oauthParams) {
            mAuthToken = code;
            mClientID = oauthParams.getClientId();
            mSecretID = oauthParams.getSecretId();
        }
    }

    // Builds URLs on a fixed https scheme and authority; platform params and signing add nothing,
    // and the user agent is null. getUrlBuilder returns the same builder instance on every call,
    // so anything a caller appends stays on it.
    private static class GoogleOAuthHostProvider implements HostProvider{

        private final Uri.Builder urlBuilder = new Uri.Builder();

        public GoogleOAuthHostProvider(){
            urlBuilder.scheme("https").authority("accounts.google.com");
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return urlBuilder;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder url) {

        }

        @Override
        public void sign(Uri.Builder url, SignCreator signCreator) {

        }

        @Override
        public String getUserAgent() {
            return null;
        }
    }
}
