package ru.pelraro.analytics;

import java.util.Map;

/**
 * A logger of an outside analytics service, which has no radar: radar events are dropped.
 */
public abstract class StubRadarEventLogger implements EventLogger {

    @Override
    public void logRadarEvent(String name, Map<String, String> params) {
    }
}
