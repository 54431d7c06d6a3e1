package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.betastate.BetaState;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks which beta version the app's beta programme is at and when that beta ends; no account is
 * needed.
 */
@LogConfig(logLevel = Level.D, logTag = "RequestBetaStateCommand")
@UrlPath(pathSegments = {"api", "v1", "beta", "state"})
public class RequestBetaStateCommand extends GetServerRequest<ServerCommandBaseParams, BetaState> {

    public RequestBetaStateCommand(Context context) {
        super(context, new ServerCommandBaseParams(null, null));
    }

    /**
     * Reads "version" and "expired" (seconds) from the answer's body.
     */
    @Override
    protected BetaState onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            return new BetaState(body.getInt("version"), body.getLong("expired"));
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }
}
