/*
 * Fans each session and event call out to every registered logger, all under this object's lock,
 * so adding or removing loggers never interleaves with dispatch. Before events are dispatched, the
 * shared provider's parameters are written into the caller's own params map. Every logger
 * therefore receives the same enriched map, and the caller sees its map changed.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;

public class EventLoggerImpl implements EventLogger {

	private final List<EventLogger> loggers = new ArrayList<>();
	private final AdditionalAnalyticsParamsProvider paramsProvider;

	public EventLoggerImpl(AdditionalAnalyticsParamsProvider paramsProvider) {
		this.paramsProvider = paramsProvider;
	}

	public void addLogger(EventLogger logger) {
		synchronized (this) {
			loggers.add(logger);
		}
	}

	public void removeLogger(EventLogger logger) {
		synchronized (this) {
			loggers.remove(logger);
		}
	}

	@Override
	public void startSession(Context context) {
		synchronized (this) {
			for (EventLogger logger : loggers) {
				logger.startSession(context);
			}
		}
	}

	@Override
	public void endSession(Context context) {
		synchronized (this) {
			for (EventLogger logger : loggers) {
				logger.endSession(context);
			}
		}
	}

	@Override
	public void logEvent(String name, Map<String, String> params) {
		synchronized (this) {
			// The lock is reentrant, so taking it again in the three-argument overload does not
			// block.
			logEvent(name, params, Collections.<String, String>emptyMap());
		}
	}

	@Override
	public void logEvent(String name, Map<String, String> params, Map<String, String> oneTimeEventParams) {
		synchronized (this) {
			// Provider values replace caller values under the same key. params must be mutable,
			// because an unmodifiable map would throw on the puts.
			paramsProvider.fillParams(params);
			for (EventLogger logger : loggers) {
				// One-time params pass through untouched as the third argument.
				logger.logEvent(name, params, oneTimeEventParams);
			}
		}
	}

	@Override
	public void logRadarEvent(String name, Map<String, String> params) {
		synchronized (this) {
			paramsProvider.fillParams(params);
			for (EventLogger logger : loggers) {
				logger.logRadarEvent(name, params);
			}
		}
	}
}
