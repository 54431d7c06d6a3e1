/*
 * Fetches an OAuth code from a server path under cgi-bin. It sends client id, secret, refresh
 * token, scope and o2client as query parameters, and the path's last segment comes from the
 * params. The inner delegate turns the JSON reply into a status string and maps failures to error
 * statuses. That delegate is hooked into request handling, and the request runs on the "NETWORK"
 * executor. After a successful reply, the "code" field is read out and returned as the request's
 * String result.
 */
package ru.pelraro.auth.request;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Log;

/**
 * The {path} placeholder is filled from the Params field whose method is HttpMethod.URL, not from
 * the query string.
 */
@UrlPath(pathSegments = {"cgi-bin", "{path}"})
public abstract class OAuthCodeRequestBase<P extends OAuthCodeRequestBase.Params> extends SingleRequest<P, String> {

    private static final Log log = Log.getLog(OAuthCodeRequestBase.class);

    public static class Params {

        @Keep
        @Param(name = "mob_json", method = HttpMethod.GET)
        private static final int MOB_JSON = 1;

        @Keep
        @Param(name = "simple", method = HttpMethod.GET)
        private static final int SIMPLE = 1;

        /**
         * Fills the {path} segment of the URL declared on the class.
         */
        @Param(name = "path", method = HttpMethod.URL)
        private String mPath;

        @Param(name = "client_id", method = HttpMethod.GET)
        private String mClientId;

        @Param(name = "client_secret", method = HttpMethod.GET)
        private String mClientSecret;

        @Param(name = "refresh_token", method = HttpMethod.GET)
        private String mRefreshToken;

        @Param(name = "scope", method = HttpMethod.GET)
        private String mScope;

        @Param(name = "o2client", method = HttpMethod.GET)
        private String mO2client;
    }

    public class OAuthCodeRequestDelegate extends NetworkCommandBaseDelegate {

        @Override
        protected String getResponseStatusImpl(final String responseText) {
            // Success needs both a status of "ok" in any case and a "code" key. For example,
            // {"status":"OK","code":"a"} gives "200", while {"status":"ok"} gives "-1". A reply
            // with no "status" or text that is not JSON throws JSONException and also ends at
            // "-1".
            try {
                JSONObject jsonRes = new JSONObject(responseText);
                if (jsonRes.getString("status").equalsIgnoreCase("ok") && jsonRes.has("code")) {
                    return "200";
                }
            } catch (JSONException e) {
                log.e("Error parsing response " + e);
            }
            return "-1";
        }

        @Override
        public CommandStatus<?> onError(final Response response) {
            // Any error text containing "fail" anywhere is reported as an invalid login; all other
            // errors get the parent delegate's handling.
            if (response.getText().contains("fail")) {
                return new NetworkCommandStatus.ERROR_INVALID_LOGIN();
            } else {
                return super.onError(response);
            }
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            // A denied folder access is reported as a plain error, with no network-specific
            // status.
            return new CommandStatus.ERROR<>();
        }
    }

    protected OAuthCodeRequestBase() {
        super(null, null);
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        // Makes the status and error mapping above apply to this request.
        return new OAuthCodeRequestDelegate();
    }

    @Override
    protected ResponseProcessor getResponseProcessor(Response response, ServerApi api, NetworkCommandBaseDelegate delegate) {
        // The processor is built with the custom delegate, so it works with the mapping defined
        // above.
        return new JsonStatusResponseProcessor(response, delegate);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("NETWORK");
    }

    @Override
    @NonNull
    @NotNull
    protected String onPostExecuteRequest(Response resp) throws PostExecuteException {
        try {
            // A missing "code" key or malformed text throws JSONException, which is logged and
            // rethrown as PostExecuteException.
            JSONObject json = new JSONObject(resp.getText());
            return json.getString("code");
        } catch (JSONException e) {
            log.e("Error while parsing response " + e);
            throw new PostExecuteException(e);
        }
    }
}
