package ru.pelraro.data.cmd.imap;

import androidx.annotation.Nullable;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reads provider descriptions: a single one (as the server sends it when it asks to switch to
 * IMAP), or the one serving a domain in a list of providers.
 */
@LogConfig(logLevel = Level.D, logTag = "ProviderSearcherImpl")
public class ProviderSearcherImpl {

    private static final Log LOG = Log.getLog(ProviderSearcherImpl.class);

    /**
     * The provider described by the JSON object; malformed JSON gives an empty provider info.
     */
    public SerializableProviderInfo findProvider(@Nullable String providerInfo) {
        if (providerInfo == null) {
            return new SerializableProviderInfo(new JSONObject());
        }
        try {
            return new SerializableProviderInfo(new JSONObject(providerInfo));
        } catch (JSONException e) {
            LOG.e("Wrong provider info JSON: " + providerInfo, e);
            return new SerializableProviderInfo(new JSONObject());
        }
    }

    /**
     * The first provider of the JSON array whose "domain-match" list names the domain (case is
     * ignored); null when none does or the JSON is malformed.
     */
    @Nullable
    public SerializableProviderInfo searchProvider(String providersJson, @Nullable String domain) {
        if (domain == null) {
            return null;
        }
        String wanted = domain.toLowerCase(Locale.ROOT);
        try {
            JSONArray providers = new JSONArray(providersJson);
            for (int i = 0; i < providers.length(); i++) {
                JSONObject provider = providers.getJSONObject(i);
                JSONArray domains = provider.optJSONArray("domain-match");
                for (int j = 0; domains != null && j < domains.length(); j++) {
                    if (wanted.equals(domains.optString(j).toLowerCase(Locale.ROOT))) {
                        return new SerializableProviderInfo(provider);
                    }
                }
            }
        } catch (JSONException e) {
            LOG.e("Wrong providers JSON", e);
        }
        return null;
    }
}
