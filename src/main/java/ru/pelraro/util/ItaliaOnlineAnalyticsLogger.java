/*
 * Analytics logger in which every override does nothing. The constructor ignores its Context, and
 * the event calls, parameter and value maps, and session start and end calls are all dropped
 * without reaching the superclass.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;

public class ItaliaOnlineAnalyticsLogger extends StubRadarEventLogger {

    public ItaliaOnlineAnalyticsLogger(Context context) {
    }

    @Override
    public void logEvent(String eventName, Map<String, String> eventParameters) {
    }

    @Override
    public void logEvent(String eventName, Map<String, String> eventParameters, Map<String, String> eventValues) {
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }
}
