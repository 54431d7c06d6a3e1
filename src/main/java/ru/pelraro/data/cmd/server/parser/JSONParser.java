package ru.pelraro.data.cmd.server.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one kind of object of a server answer. A parser of a list takes the entries that it
 * {@link #canParse can parse} and leaves the others to the parsers of the other kinds; an entry
 * that its parser gives up on (null) is left out.
 */
public abstract class JSONParser<T> {

    public abstract T parse(JSONObject data) throws JSONException;

    /**
     * Whether the entry is of this parser's kind; every entry is, unless the parser says.
     */
    protected boolean canParse(JSONObject data) {
        return true;
    }

    public List<T> parseArray(JSONArray array) throws JSONException {
        List<T> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);
            if (canParse(data)) {
                T item = parse(data);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
