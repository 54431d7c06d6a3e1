package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks for the account's clicker token, which the app adds to the links it opens; the answer also
 * says for how many seconds the token holds.
 */
@LogConfig(logLevel = Level.D, logTag = "RequestClickerTokenCommand")
@UrlPath(pathSegments = {"api", "v1", "tokens", "clicker"})
public class RequestClickerTokenCommand extends GetServerRequest<ServerCommandEmailParams, RequestClickerTokenCommand.Result> {

    public RequestClickerTokenCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    /**
     * Reads "token" and "ttl" from the answer's body.
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            return new Result(body.getString("token"), body.getLong("ttl"));
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Result {
        private final String token;
        private final long ttl;

        public Result(String token, long ttl) {
            this.token = token;
            this.ttl = ttl;
        }

        public String getToken() {
            return token;
        }

        /** Seconds the token holds from the moment it was received. */
        public long getTtl() {
            return ttl;
        }
    }
}
