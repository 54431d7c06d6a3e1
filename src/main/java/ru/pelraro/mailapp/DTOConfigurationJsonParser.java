/*
 * Builds the settings tree from ConfigSettingsDefinition on each parse call and walks it alongside
 * the incoming JSON, producing a fresh JSONObject that DTOConfigurationImpl wraps. readObject
 * visits the fields the tree declares, read dispatches on the field kind, and readValue checks
 * scalar types. Whenever read yields null, the value's dotted path goes to the analytics sender
 * and the key is left out of the result.
 */
package ru.pelraro.mailapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import ru.pelraro.flexsettings.field.ArrayField;
import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.flexsettings.field.FreeObjectField;
import ru.pelraro.flexsettings.field.StrictObjectField;
import ru.pelraro.flexsettings.field.ValueField;

/**
 * Reads a configuration document along the settings tree of {@link ConfigSettingsDefinition}:
 * keys the tree names are kept, a value of the wrong type is reported to analytics and left out,
 * unknown keys are dropped.
 */
public class DTOConfigurationJsonParser {

    private static final String WRONG_TYPE = "wrong_type";
    private static final String FIELD_SKIPPED = "field_skipped";

    private final AnalyticsSender analyticsSender;

    public DTOConfigurationJsonParser(AnalyticsSender analyticsSender) {
        this.analyticsSender = analyticsSender;
    }

    public DTOConfigurationImpl parse(JSONObject json) throws JSONException {
        StrictObjectField definition = ConfigSettingsDefinition.buildConfigSettings().asStrictObject();
        return new DTOConfigurationImpl(readObject(definition, json, ""));
    }

    private JSONObject readObject(StrictObjectField definition, JSONObject json, String path) throws JSONException {
        JSONObject result = new JSONObject();
        for (Field field : definition.getFields()) {
            String key = field.getKey();
            // A key that is absent or holds JSON null is skipped silently; only present values
            // that fail their type check are reported.
            if (json.has(key) && !json.isNull(key)) {
                // Top-level paths start from the empty prefix, so a root key "mail" gets the path
                // "mail".
                put(result, key, read(field, json.get(key), path + key));
            }
        }
        return result;
    }

    private void put(JSONObject result, String key, Object value) throws JSONException {
        if (value != null) {
            result.put(key, value);
        }
    }

    private Object read(Field field, Object value, String path) throws JSONException {
        Object result = null;
        if (field instanceof ValueField) {
            result = readValue(((ValueField<?>) field).getType(), value);
        } else if (field instanceof ArrayField) {
            // Arrays are kept as given; their items are not checked against any element
            // definition.
            result = value instanceof JSONArray ? value : null;
        } else if (field instanceof StrictObjectField) {
            // A nested object comes back as a possibly empty object, never null, so only a
            // non-object value is reported; the added "." gives child paths such as "mail.host".
            result = value instanceof JSONObject ? readObject((StrictObjectField) field, (JSONObject) value, path + ".") : null;
        } else if (field instanceof FreeObjectField && value instanceof JSONObject) {
            JSONObject map = (JSONObject) value;
            Field valueDefinition = ((FreeObjectField) field).getValueDefinition();
            JSONObject entries = new JSONObject();
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(entries, key, read(valueDefinition, map.get(key), path + "." + key));
            }
            result = entries;
        }
        // Also reached for a field kind that none of the branches handle, so that value is
        // reported and dropped too.
        if (result == null) {
            analyticsSender.sendParsingConfigError(path, WRONG_TYPE, FIELD_SKIPPED);
        }
        return result;
    }

    private static Object readValue(Class<?> type, Object value) {
        if (type == String.class) {
            return value instanceof String ? value : null;
        }
        if (type == Boolean.class) {
            return value instanceof Boolean ? value : null;
        }
        if (!(value instanceof Number)) {
            return null;
        }
        Number number = (Number) value;
        // Any Number is accepted and narrowed: for an Integer field 3.7 becomes 3, and any type
        // other than String, Boolean or Integer gets a long.
        return type == Integer.class ? (Object) number.intValue() : (Object) number.longValue();
    }
}
