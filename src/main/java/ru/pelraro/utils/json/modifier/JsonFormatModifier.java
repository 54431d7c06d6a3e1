package ru.pelraro.utils.json.modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Normalizes the keys of a JSON document (blanks around them trimmed) through all its objects and
 * arrays, so that a key written with stray blanks is still read.
 */
public class JsonFormatModifier {

    /** A copy of the document with normalized keys; two keys of one object that normalize alike fail. */
    public JSONObject modify(JSONObject json) throws JSONException, DuplicateKeyException {
        JSONObject result = new JSONObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String normalized = key.trim();
            if (result.has(normalized)) {
                throw new DuplicateKeyException(normalized);
            }
            result.put(normalized, modifyValue(json.get(key)));
        }
        return result;
    }

    private Object modifyValue(Object value) throws JSONException, DuplicateKeyException {
        if (value instanceof JSONObject) {
            return modify((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JSONArray result = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                result.put(modifyValue(array.get(i)));
            }
            return result;
        }
        return value;
    }
}
