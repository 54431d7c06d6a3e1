/*
 * Sends the scanned code's token as a query parameter of a GET and turns the answer's body into a
 * Result holding the account login and the page. Params and Result only carry values; all the
 * parsing happens in onPostExecuteRequest, and any parse error comes out as a
 * PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server what a scanned web login code is for: the account the web page wants to sign
 * in to and the page itself.
 */
@LogConfig(logLevel = Level.D, logTag = "QrGetInfoCommand")
@UrlPath(pathSegments = {"api", "v1", "qr", "info"})
public class QrGetInfoCommand extends GetServerRequest<QrGetInfoCommand.Params, QrGetInfoCommand.Result> {

    public QrGetInfoCommand(Context context, Params params) {
        super(context, params);
    }

    /**
     * Reads the body's "login" and "page".
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // A text that is not JSON, or that has no "body" object, throws here and fails the
            // request.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // Missing "login" or "page" keys do not fail the parse, since optString returns a
            // value either way.
            return new Result(body.optString("login"), body.optString("page"));
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Params extends ServerCommandBaseParams {

        /**
         * Goes out in the URL's query, not in a form body.
         */
        @Param(method = HttpMethod.GET, name = "token")
        private final String token;

        public Params(String token) {
            this.token = token;
        }
    }

    public static class Result {
        private final String login;
        private final String page;

        public Result(String login, String page) {
            this.login = login;
            this.page = page;
        }

        public String getLogin() {
            return login;
        }

        public String getPage() {
            return page;
        }
    }
}
