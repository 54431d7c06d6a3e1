/*
 * Writes each analytics and radar event to the app log at info level instead of sending it
 * anywhere; session calls do nothing.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "LogEventLogger", logLevel = Level.D)
public class LogEventLogger implements EventLogger {

	private static final Log log = Log.getLog(LogEventLogger.class);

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
	public void logEvent(String name, Map<String, String> params, Map<String, String> oneTimeEventParams) {
		// One-time params are merged into a copy, leaving the caller's map untouched. They replace
		// same-named params, so {a=1} with one-time {a=2} is logged as {a=2}.
		if (!oneTimeEventParams.isEmpty()) {
			Map<String, String> tempParams = new LinkedHashMap<>(params);
			tempParams.putAll(oneTimeEventParams);
			params = tempParams;
		}
		log.i("Analytics event. Name:" + name + ", params:" + params);
	}

	@Override
	public void logRadarEvent(String name, Map<String, String> params) {
		log.i("Radar event. Name:" + name + ", params:" + params);
	}
}
