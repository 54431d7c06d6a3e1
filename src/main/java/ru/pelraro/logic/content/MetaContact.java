package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The sender's contact card that a letter carries in its contact meta (a JSON object with email,
 * name, phone and description).
 */
@LogConfig(logLevel = Level.D, logTag = "MetaContact")
public class MetaContact {

    private static final Log LOG = Log.getLog(MetaContact.class);

    @Nullable
    private final String email;
    @Nullable
    private final String name;
    @Nullable
    private final String phone;
    @Nullable
    private final String description;

    public MetaContact(@Nullable String email, @Nullable String name, @Nullable String phone,
                       @Nullable String description) {
        this.email = email;
        this.name = name;
        this.phone = phone;
        this.description = description;
    }

    /**
     * Null when the meta is not a JSON object; a missing field reads as null.
     */
    @Nullable
    public static MetaContact parse(String meta) {
        try {
            JSONObject json = new JSONObject(meta);
            return new MetaContact(optString(json, "email"), optString(json, "name"),
                    optString(json, "phone"), optString(json, "description"));
        } catch (JSONException e) {
            LOG.e("Unable to parse contact meta", e);
            return null;
        }
    }

    @Nullable
    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    @Nullable
    public String getDescription() {
        return description;
    }
}
