/*
 * Adapts the analytics logger interface to radar events. Only logRadarEvent and endSession do any
 * work: the first queues one event in a shared collection, and the second flushes that collection
 * to the file store through the located request arbiter.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.utils.Locator;

public class RadarEventLogger implements EventLogger {
    private final RadarEventCollection collection;

    public RadarEventLogger(Context context) {
        collection = new RadarEventCollection(
                RadarEventStoreImpl.getInstance(context.getApplicationContext()),
                Locator.locate(context, RequestArbiter.class));
    }

    private void addTimestamp(Map<String, String> parameters) {
        parameters.put("event_time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * This changes the caller's map, so the map must be writable. A non-empty account is moved out
     * of the map into the event, while an empty or absent one stays as it is. Then event_time is
     * added.
     */
    private RadarEvent buildEvent(String eventId, Map<String, String> parameters) {
        String account = parameters.get("account");
        if (!TextUtils.isEmpty(account)) {
            parameters.remove("account");
        }
        addTimestamp(parameters);
        return new RadarEvent(eventId, account, parameters);
    }

    @Override
    public void logEvent(String s, Map<String, String> map) {
    }

    @Override
    public void logEvent(String s, Map<String, String> map, Map<String, String> map1) {
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
        collection.flushEvents();
    }

    @Override
    public void logRadarEvent(String eventId, Map<String, String> parameters) {
        collection.addEvent(buildEvent(eventId, parameters));
    }
}
