package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import org.json.JSONArray;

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

    /**
     * The first server of the protocol ("imap" or "smtp") under "servers": its "hostname" and
     * "port", SSL when "ssl", else TLS when "starttls", else none, and its "auth-mechanism" when
     * named; null when the provider names no such server.
     */
    @Nullable
    @Override
    public Endpoint findEndpoint(String protocol) {
        JSONObject servers = json.optJSONObject("servers");
        JSONArray list = servers == null ? null : servers.optJSONArray(protocol);
        JSONObject server = list == null ? null : list.optJSONObject(0);
        if (server == null) {
            return null;
        }
        Endpoint.Auth auth = server.optBoolean("ssl") ? Endpoint.Auth.SSL
                : server.optBoolean("starttls") ? Endpoint.Auth.TLS : Endpoint.Auth.NONE;
        Endpoint endpoint = new Endpoint(server.optString("hostname"), server.optInt("port"), auth);
        String mechanism = server.optString("auth-mechanism", null);
        if (mechanism != null) {
            endpoint.setMechanism(Endpoint.AuthMechanism.valueOf(mechanism.toUpperCase(Locale.ROOT)));
        }
        return endpoint;
    }

    public String serialize() {
        return json.toString();
    }
}
