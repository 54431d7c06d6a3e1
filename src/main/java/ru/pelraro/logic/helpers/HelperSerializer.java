/*
 * Converts helper records between three forms: DTOHelper objects into Helper, and a per-login map
 * of SparseArrays to and from one nested JSON string. The JSON has login keys at the top level.
 * Each login maps helper ids, written as decimal strings, to objects with state, time, show_count
 * and close_count. For example
 * {"login1":{"3":{"state":true,"time":100,"show_count":2,"close_count":0}}} yields login1 → id 3 →
 * Helper(true, 100, 2, 0). parseHelpersJson and serializeHelpers are the string entry points; the
 * private methods each handle one nesting level.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperSerializer {

    public static Helper toHelper(DTOHelper source) {
        // Constructor arguments are state, time, show count and close count, the same order
        // parseHelper uses.
        return new Helper(source.getState(), source.getTime(), source.getShowCount(), source.getCloseCount());
    }

    public static SparseArray<Helper> toHelperArray(List<DTOHelper> source) {
        SparseArray<Helper> target = new SparseArray<>();
        // Entries are keyed by DTO id, so when two DTOs share an id the later one in the list
        // wins.
        for (DTOHelper helper : source) {
            target.put(helper.getId(), toHelper(helper));
        }
        return target;
    }

    private static Helper parseHelper(JSONObject json) throws JSONException {
        // Each getter throws JSONException when its key is missing or holds the wrong type, so one
        // bad helper fails the whole parse.
        return new Helper(
                json.getBoolean("state"),
                json.getLong("time"),
                json.getInt("show_count"),
                json.getInt("close_count")
        );
    }

    private static SparseArray<Helper> parseHelperArray(JSONObject json) throws JSONException {
        SparseArray<Helper> helperMap = new SparseArray<>();

        Iterator<String> helperIdIterator = json.keys();
        while (helperIdIterator.hasNext()) {
            String helperIdString = helperIdIterator.next();
            // Keys must be decimal integers. A key like "abc" makes Integer.parseInt throw
            // NumberFormatException, which is not a JSONException.
            helperMap.put(Integer.parseInt(helperIdString), parseHelper(json.getJSONObject(helperIdString)));
        }

        return helperMap;
    }

    public static Map<String, SparseArray<Helper>> parseHelpersJson(String rawHelpers) throws JSONException {
        // The whole string must be one JSON object; malformed text throws JSONException from the
        // JSONObject constructor.
        return parseHelpersMap(new JSONObject(rawHelpers));
    }

    private static Map<String, SparseArray<Helper>> parseHelpersMap(JSONObject json) throws JSONException {
        Map<String, SparseArray<Helper>> helpersMap = new HashMap<>();

        Iterator<String> loginIterator = json.keys();
        while (loginIterator.hasNext()) {
            String login = loginIterator.next();
            helpersMap.put(login, parseHelperArray(json.getJSONObject(login)));
        }

        return helpersMap;
    }

    private static JSONObject toJsonHelperArray(SparseArray<Helper> helpers) throws JSONException {
        final JSONObject result = new JSONObject();
        for (int i = 0; i < helpers.size(); i++) {
            // Ids become decimal strings, for example 7 → "7", which parseHelperArray turns back
            // into ints.
            result.put(Integer.toString(helpers.keyAt(i)), toJsonHelper(helpers.valueAt(i)));
        }
        return result;
    }

    private static JSONObject toJsonHelpersMap(Map<String, SparseArray<Helper>> helpers) throws JSONException {
        final JSONObject result = new JSONObject();

        for (Map.Entry<String, SparseArray<Helper>> helpersByLogin : helpers.entrySet()) {
            result.put(helpersByLogin.getKey(), toJsonHelperArray(helpersByLogin.getValue()));
        }
        return result;
    }

    private static JSONObject toJsonHelper(Helper helper) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("state", helper.getState());
        json.put("time", helper.getTime());
        json.put("show_count", helper.getShowCount());
        json.put("close_count", helper.getCloseCount());
        return json;
    }

    /**
     * Output of this method fed to parseHelpersJson rebuilds a map with the same logins, ids and
     * values.
     */
    public static String serializeHelpers(Map<String, SparseArray<Helper>> helpers) throws JSONException {
        return toJsonHelpersMap(helpers).toString();
    }
}
