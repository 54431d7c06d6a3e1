package ru.pelraro.analytics;

import android.content.Context;

import java.util.Map;

/**
 * A destination of analytics events: a tracker SDK, the log or a cache.
 */
public interface EventLogger {
    void logEvent(String name, Map<String, String> params);

    /** Logs the event; the one-time parameters are not kept for later events. */
    void logEvent(String name, Map<String, String> params, Map<String, String> oneTimeParams);

    void startSession(Context context);

    void endSession(Context context);

    /** Radar events go only to the loggers that send them on; the others drop them. */
    default void logRadarEvent(String name, Map<String, String> params) {
    }
}
