/*
 * Wraps one JSONObject, also exposed by getValues, and reads it through typed accessors that fall
 * back to defaults instead of throwing. Array accessors go through items, which calls a per-index
 * reader, while object accessors hand a possibly empty JSONObject to a factory. mergeValues and
 * set change the wrapped object in place, so every later read of the same node sees their changes.
 */
package ru.pelraro.mailapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * One object of a parsed configuration: its JSON values, read through typed accessors. A key that
 * was not sent reads as false, zero, "" or an empty collection; a nested object that was not sent
 * reads as an empty one.
 */
abstract class DTOConfigurationNode {

    private final JSONObject values;

    DTOConfigurationNode(JSONObject values) {
        this.values = values;
    }

    JSONObject getValues() {
        return values;
    }

    boolean has(String key) {
        return values.has(key);
    }

    boolean bool(String key) {
        return values.optBoolean(key, false);
    }

    String string(String key) {
        // isNull is also true for a missing key, so absent and JSON null both give ""; a number or
        // boolean comes back as its text, e.g. 5 as "5".
        return values.isNull(key) ? "" : values.optString(key, "");
    }

    int integer(String key) {
        return values.optInt(key, 0);
    }

    long longValue(String key) {
        return values.optLong(key, 0L);
    }

    <T> T child(String key, Function<JSONObject, T> factory) {
        // A missing key or a non-object value gives the factory a new empty object, which is not
        // stored in values.
        JSONObject child = values.optJSONObject(key);
        return factory.apply(child != null ? child : new JSONObject());
    }

    List<String> strings(String key) {
        return items(key, (array, i) -> array.optString(i));
    }

    List<Integer> integers(String key) {
        return items(key, (array, i) -> array.optInt(i));
    }

    List<Long> longs(String key) {
        return items(key, (array, i) -> array.optLong(i));
    }

    List<Map<String, String>> stringMaps(String key) {
        // An item that is not an object becomes an empty map, so the list keeps one entry per
        // array item.
        return items(key, (array, i) -> toStringMap(array.optJSONObject(i)));
    }

    /** The array's objects made into elements; an element the factory declines (null) is left out. */
    <T> List<T> elements(String key, Function<JSONObject, T> factory) {
        // Items that are not objects map to null here and are removed below along with the
        // factory's nulls; for example, an array of two objects and the number 5 gives at most two
        // elements.
        List<T> all = items(key, (array, i) -> {
            JSONObject element = array.optJSONObject(i);
            return element != null ? factory.apply(element) : null;
        });
        List<T> elements = new ArrayList<>(all.size());
        for (T element : all) {
            if (element != null) {
                elements.add(element);
            }
        }
        return elements;
    }

    Map<String, String> stringMap(String key) {
        return toStringMap(values.optJSONObject(key));
    }

    Map<String, List<String>> stringListMap(String key) {
        JSONObject map = values.optJSONObject(key);
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (map != null) {
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // A name whose value is not an array is still kept, with an empty list.
                JSONArray array = map.optJSONArray(name);
                List<String> list = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(array.optString(i));
                }
                result.put(name, list);
            }
        }
        return result;
    }

    /**
     * Lays the keys that the other configuration sent over this one: objects sent by both are
     * merged key by key, any other value is replaced.
     */
    void mergeValues(DTOConfigurationNode other) {
        if (other != null) {
            // Example: {a:{x:1,y:2}} merged with {a:{y:3},b:[1]} gives {a:{x:1,y:3},b:[1]}; a JSON
            // null sent by other overwrites the current value.
            merge(values, other.values);
        }
    }

    /** Sets one key of this node (the nodes made in code rather than parsed). */
    void set(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            // put's checked exception is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void merge(JSONObject into, JSONObject from) {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = from.opt(key);
            Object current = into.opt(key);
            try {
                if (value instanceof JSONObject && current instanceof JSONObject) {
                    // Nested objects of this node are updated in place rather than replaced, which
                    // keeps the keys only this side has.
                    merge((JSONObject) current, (JSONObject) value);
                } else {
                    // Objects and arrays are copied, so this node never shares a mutable nested
                    // value with other and later merges into this node leave other unchanged.
                    into.put(key, copy(value));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object copy(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            // Writing the value out as text and parsing it back gives a deep copy.
            return new JSONObject(value.toString());
        }
        if (value instanceof JSONArray) {
            return new JSONArray(value.toString());
        }
        return value;
    }

    private interface Item<T> {
        T get(JSONArray array, int index);
    }

    private <T> List<T> items(String key, Item<T> item) {
        JSONArray array = values.optJSONArray(key);
        if (array == null) {
            // A missing or non-array value gives an unmodifiable empty list, while a present array
            // gives a new modifiable list, so callers cannot count on adding to the result.
            return Collections.emptyList();
        }
        List<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(item.get(array, i));
        }
        return list;
    }

    private static Map<String, String> toStringMap(JSONObject map) {
        Map<String, String> result = new LinkedHashMap<>();
        if (map != null) {
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // Non-string values are stored as their text form.
                result.put(name, map.optString(name));
            }
        }
        return result;
    }
}
