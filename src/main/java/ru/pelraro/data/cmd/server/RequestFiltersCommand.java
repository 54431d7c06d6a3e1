/*
 * Parses the server's filter list into Filter objects with their sender conditions and positions,
 * then writes them through MergeFilters before handing the same list back. Both steps run inside
 * onPostExecuteRequest, so the request succeeds only when the parsing and the database merge both
 * succeed; a failure in either becomes a PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFilters;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server for the account's filters and merges them into the stored filters of the
 * account (MergeFilters), in the order the server lists them.
 */
@LogConfig(logLevel = Level.D, logTag = "RequestFiltersCommand")
@UrlPath(pathSegments = {"api", "v1", "filters"})
public class RequestFiltersCommand extends GetServerRequest<ServerCommandEmailParams, List<Filter>> {

    public RequestFiltersCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    /**
     * Reads the body's "filters": each one's "id", "from" (the senders it matches), "move_to" and
     * "move_to_name" (the destination folder), "mark_read" and "enabled" (true when absent).
     */
    @Override
    protected List<Filter> onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        // Every filter and the merge are tied to the login the request was made for.
        String login = getParams().getLogin();
        List<Filter> filters = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(response.getText()).getJSONObject("body").getJSONArray("filters");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // The filter is built before its conditions because each FilterCondition takes the
                // filter it belongs to. A "move_to" that is null or absent gives a null
                // destination.
                Filter filter = new Filter(login, json.getString("id"),
                        json.isNull("move_to") ? null : json.getLong("move_to"),
                        json.optString("move_to_name"), json.optBoolean("mark_read"), json.optBoolean("enabled", true));
                List<FilterCondition> conditions = new ArrayList<>();
                JSONArray froms = json.optJSONArray("from");
                // A missing "from" array leaves the filter with no conditions; ["a@x", "b@y"]
                // gives two "from" conditions.
                for (int j = 0; froms != null && j < froms.length(); j++) {
                    conditions.add(new FilterCondition("from", froms.getString(j), filter));
                }
                filter.setConditions(conditions);
                // The position in the answer, 0 for the first filter, keeps the server's order in
                // storage.
                filter.setOrderIndex(i);
                filters.add(filter);
            }
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
        try {
            // Runs the merge and waits for it, so the filters are stored before this method
            // returns.
            new MergeFilters(getContext(), new MergeChunkToDb.Params<>(filters, login)).execute(ExecutorSelectors.getSelector()).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
        return filters;
    }
}
