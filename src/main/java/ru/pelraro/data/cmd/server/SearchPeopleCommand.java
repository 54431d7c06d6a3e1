package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server for the people the account writes with, as suggestions for the search field:
 * each with its name and address. The path and the answer's field names are guesses: nothing else in
 * the code names them.
 */
@LogConfig(logLevel = Level.D, logTag = "SearchPeopleCommand")
@UrlPath(pathSegments = {"api", "v1", "search", "people"})
public class SearchPeopleCommand extends GetServerRequest<ServerCommandEmailParams, SearchPeopleCommand.Result> {

    public SearchPeopleCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    /**
     * Reads the body's "people" array: "name" (empty when the server has none) and "email".
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONArray people = new JSONObject(response.getText()).getJSONObject("body").getJSONArray("people");
            List<PeopleSearchSuggestion> suggestions = new ArrayList<>(people.length());
            for (int i = 0; i < people.length(); i++) {
                JSONObject person = people.getJSONObject(i);
                suggestions.add(new PeopleSearchSuggestion(person.optString("name"), person.getString("email")));
            }
            return new Result(suggestions);
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Result {
        private final List<PeopleSearchSuggestion> suggestions;

        public Result(List<PeopleSearchSuggestion> suggestions) {
            this.suggestions = suggestions;
        }

        public List<PeopleSearchSuggestion> getSuggestions() {
            return suggestions;
        }
    }
}
