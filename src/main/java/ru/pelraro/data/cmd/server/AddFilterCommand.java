package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Adds a filter on the server. A refused filter ends as an ERROR carrying the server's reason
 * ("exists" or "over_limit"); an added one answers with the new filter's id.
 */
@LogConfig(logLevel = Level.D, logTag = "AddFilterCommand")
@UrlPath(pathSegments = {"api", "v1", "filters", "add"})
public class AddFilterCommand extends PostServerRequest<AddFilterCommand.Params, String> {

    public AddFilterCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        return readFilterId(response);
    }

    @Override
    protected ServerCommandBase<Params, String>.ServerCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(JSONObject body) {
                return reasonOf(body);
            }
        };
    }

    /**
     * The body's "error" names why the server refused the filter.
     */
    static CommandStatus<?> reasonOf(JSONObject body) {
        JSONObject reason = body.optJSONObject("body");
        return new CommandStatus.ERROR<>((reason != null ? reason : body).optString("error"));
    }

    /**
     * Reads "id" from the answer's body.
     */
    static String readFilterId(NetworkCommand.Response response) throws PostExecuteException {
        try {
            return new JSONObject(response.getText()).getJSONObject("body").getString("id");
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    /**
     * The filter as the server takes it: the senders it matches, the folders it applies to and what
     * it does with a matched letter.
     */
    static String toJson(FilterParameters filter) {
        try {
            JSONObject json = new JSONObject();
            json.put("from", new JSONArray(filter.getFroms()));
            json.put("folders", new JSONArray(filter.getApplyToFolders()));
            json.put("move_to", filter.getMoveFolderId());
            json.put("mark_read", filter.isMarkAsRead());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "filter", useGetter = true, getterName = "getFilterJson")
        private final FilterParameters filter;

        public Params(AccountInfo accountInfo, FolderState folderState, FilterParameters filter) {
            super(accountInfo, folderState);
            this.filter = filter;
        }

        public String getFilterJson() {
            return toJson(filter);
        }
    }
}
