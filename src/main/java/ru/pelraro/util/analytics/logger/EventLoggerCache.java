/*
 * Stores events and radar events in two bounded LRU caches instead of sending them, so their
 * contents can be read back through snapshots. Each key combines the event name, a hash of its
 * parameters and a sequence number, which lets repeats of the same event sit side by side.
 * clearCaches empties both caches.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;
import android.util.LruCache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "EventLoggerCache", logLevel = Level.D)
public class EventLoggerCache implements EventLogger {

	private static final Log log = Log.getLog(EventLoggerCache.class);

	/**
	 * LruCache counts entries here because sizeOf is not overridden, so up to 8000 events are held
	 * before the least recently used one is evicted.
	 */
	private final LruCache<LogEventKey, LogEventParams> paramsCache = new LruCache<>(8000);
	private final LruCache<LogEventKey, Map<String, String>> radarCache = new LruCache<>(2000);

	@Override
	public void startSession(Context context) {
	}

	@Override
	public void endSession(Context context) {
	}

	@Override
	public void logEvent(String name, Map<String, String> params) {
		logEvent(name, params, Collections.<String, String>emptyMap());
	}

	@Override
	public void logEvent(String name, Map<String, String> params, Map<String, String> oneTimeParams) {
		final int keyHash;
		// The hash covers both maps merged, with one-time values replacing same-named params:
		// {a=1} plus {a=2} hashes as {a=2}. Map.hashCode depends only on entries, so the no-copy
		// branch gives the same value as merging with an empty map.
		if (oneTimeParams.isEmpty()) {
			keyHash = params.hashCode();
		} else {
			Map<String, String> map = new LinkedHashMap<>();
			map.putAll(params);
			map.putAll(oneTimeParams);
			keyHash = map.hashCode();
		}
		LogEventKey key = findFreeKey(paramsCache, name, keyHash);
		// When all 100 sequence numbers are taken, the event is dropped without notice.
		if (key != null) {
			paramsCache.put(key, new LogEventParams(params, oneTimeParams));
		}
	}

	@Override
	public void logRadarEvent(String name, Map<String, String> params) {
		LogEventKey key = findFreeKey(radarCache, name, params.hashCode());
		if (key != null) {
			radarCache.put(key, params);
		}
	}

	// Tries up to 100 sequence numbers for the same name and hash; null when all are taken
	private <V> LogEventKey findFreeKey(LruCache<LogEventKey, V> cache, String name, int keyHash) {
		for (int i = 1; i <= 100; i++) {
			LogEventKey logEventKey = new LogEventKey(name, i, keyHash);
			// LruCache.get also marks a found entry as recently used.
			if (cache.get(logEventKey) == null) {
				return logEventKey;
			}
		}
		return null;
	}

	public void clearCaches() {
		paramsCache.evictAll();
		radarCache.evictAll();
		log.i("Event logger cache cleared");
	}

	public Map<LogEventKey, LogEventParams> snapshotParams() {
		// LruCache.snapshot returns a copy ordered from least to most recently accessed.
		return paramsCache.snapshot();
	}

	public Map<LogEventKey, Map<String, String>> snapshotRadarParams() {
		return radarCache.snapshot();
	}
}
