package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.HelpersParser;
import ru.pelraro.logic.helpers.DTOHelper;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server for the helpers it keeps for the account (the state and the show and close
 * counts of each hint and option): the answer's "body" holds a "helpers" array, read by
 * HelpersParser. The path is a guess, made like those of the commands beside it.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadHelpersCommand")
@UrlPath(pathSegments = {"api", "v1", "helpers"})
public class LoadHelpersCommand extends GetServerRequest<ServerCommandEmailParams, List<DTOHelper>> {

    public LoadHelpersCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected List<DTOHelper> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            return HelpersParser.parse(new JSONObject(response.getText()).getJSONObject("body").getJSONArray("helpers"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }
}
