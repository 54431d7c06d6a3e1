/*
 * Keeps a concurrent map of extra analytics parameters that callers merge into an event's own
 * parameter map through fillParams. resetDefaults empties the map and seeds three placeholder
 * entries. putSessionType adds a session-type entry only after enableSessionType has been called
 * on the same instance.
 */
package ru.pelraro.util.analytics.logger;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.logic.child.ParentalMode;

public class AdditionalAnalyticsParamsProvider {

	private final Map<String, String> params = new ConcurrentHashMap<String, String>();

	private boolean sessionTypeEnabled = false;

	private AdditionalAnalyticsParamsProvider() {
	}

	public static AdditionalAnalyticsParamsProvider create() {
		return new AdditionalAnalyticsParamsProvider();
	}

    public static AdditionalAnalyticsParamsProvider createWithDefaults() {
        return new AdditionalAnalyticsParamsProvider().resetDefaults();
    }

	public void putParam(String key, String value) {
		params.put(key, value);
	}

    /**
     * Copies into the caller's map, so provider values replace any caller value under the same
     * key, and the caller's map must accept puts.
     */
    public void fillParams(Map<String, String> params) {
        params.putAll(this.params);
    }

	public void enableSessionType() {
		sessionTypeEnabled = true;
	}

	public AdditionalAnalyticsParamsProvider resetDefaults() {
		params.clear();
        putParam("_email", "unauthorized");
		putParam("behaviorname", "default");
		putParam("_segments_state", "default");
		return this;
	}

    private static final Map<ParentalMode, String> modeNames = createModeNames();

	@NonNull
    private static Map<ParentalMode, String> createModeNames() {
        HashMap<ParentalMode, String> map = new HashMap<ParentalMode, String>(ParentalMode.values().length);
        map.put(ParentalMode.PARENT, "parent");
		map.put(ParentalMode.CHILD, "child");
		// OFF is stored as an empty string; the key is not removed.
		map.put(ParentalMode.OFF, "");
        return map;
    }

	public void putSessionType(@NonNull ParentalMode mode) {
		if (sessionTypeEnabled) {
			// Every mode needs an entry in modeNames, because ConcurrentHashMap rejects a null
			// value with NullPointerException.
			params.put("_session_type", modeNames.get(mode));
		}
	}
}
