package ru.pelraro.utils;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads of JSON values that fall back to a default instead of throwing.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The string under the key; the default when it is missing or JSON null. */
    public static String getString(@Nullable JSONObject json, String key, String defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }



    public static long getLong(@Nullable JSONObject json, String key, long defaultValue) {
        return json == null ? defaultValue : json.optLong(key, defaultValue);
    }


    public static double optNumber(@Nullable JSONObject json, String key, double defaultValue) {
        return json == null ? defaultValue : json.optDouble(key, defaultValue);
    }

    /** The array under the key, or null when there is none. */
    @Nullable
    public static JSONArray getJsonArray(@Nullable JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** The item at the index when it is of the asked type, else the default. */
    @SuppressWarnings("unchecked")
    public static <T> T getOrDefault(JSONArray array, int index, T defaultValue) {
        Object value = array.opt(index);
        try {
            return value == null || value == JSONObject.NULL
                    || (defaultValue != null && !defaultValue.getClass().isInstance(value)) ? defaultValue : (T) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** Copies every key of {@code source} into {@code target}, replacing the values it had. */
    public static void merge(JSONObject target, @Nullable JSONObject source) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.get(key));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Cannot merge " + key, e);
            }
        }
    }

    public static String listToJson(Collection<String> items) {
        return new JSONArray(items).toString();
    }


    /** The strings of a JSON array text; an empty list for null or broken text. */
    public static List<String> jsonToList(@Nullable String json) {
        List<String> result = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            result.clear();
        }
        return result;
    }

    /** The values of a JSON object text as strings; an empty map for null text. Broken text throws (AdsProvider logs it). */
    public static Map<String, String> toStringMap(@Nullable String json) throws JSONException {
        Map<String, String> result = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return result;
        }
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, object.getString(key));
        }
        return result;
    }
}
