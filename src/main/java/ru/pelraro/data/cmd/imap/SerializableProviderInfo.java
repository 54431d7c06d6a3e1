package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A provider description kept as the JSON it came in ("imap", "smtp", "domain-match",
 * "mailboxes", "servers"), so it can be stored with the account ("key_provider_info") and read
 * back as it was.
 */
public class SerializableProviderInfo implements ProviderInfo {

    private final JSONObject json;

    public SerializableProviderInfo(@NonNull JSONObject json) {
        this.json = json;
    }

    @Override
    public boolean isEmpty() {
        return json.length() == 0;
    }

    public String serialize() {
        return json.toString();
    }
}
