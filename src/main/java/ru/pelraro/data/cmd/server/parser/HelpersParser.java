package ru.pelraro.data.cmd.server.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.helpers.DTOHelper;

/**
 * Reads the helpers of a server answer: each one an object with its "id", "state", "time" (ms),
 * "show_count" and "close_count", the fields the helpers are kept with on disk (HelperSerializer).
 * The field names are guesses: nothing else in the code names the server's form.
 */
public final class HelpersParser {

    private HelpersParser() {
    }

    public static List<DTOHelper> parse(JSONArray helpers) throws JSONException {
        List<DTOHelper> result = new ArrayList<>(helpers.length());
        for (int i = 0; i < helpers.length(); i++) {
            result.add(parseHelper(helpers.getJSONObject(i)));
        }
        return result;
    }

    public static DTOHelper parseHelper(JSONObject helper) throws JSONException {
        return new DTOHelper(helper.getInt("id"), helper.getBoolean("state"), helper.getLong("time"),
                helper.getInt("show_count"), helper.getInt("close_count"));
    }
}
