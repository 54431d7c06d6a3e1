package ru.pelraro.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A logger of a service that takes at most a fixed number of parameters per event: the event
 * goes on with its first parameters up to that number, the rest are left out.
 */
public abstract class StubRadarEventLoggerWithLimitation extends StubRadarEventLogger {

    private final int maxParams;

    protected StubRadarEventLoggerWithLimitation(int maxParams) {
        this.maxParams = maxParams;
    }

    public abstract void concreteLogEvent(String name, Map<String, String> params);

    @Override
    public void logEvent(String name, Map<String, String> params) {
        concreteLogEvent(name, limit(params));
    }

    /**
     * The one-time parameters go with the others, after them.
     */
    @Override
    public void logEvent(String name, Map<String, String> params, Map<String, String> oneTimeParams) {
        Map<String, String> all = new LinkedHashMap<>(params);
        all.putAll(oneTimeParams);
        concreteLogEvent(name, limit(all));
    }

    private Map<String, String> limit(Map<String, String> params) {
        if (params.size() <= maxParams) {
            return params;
        }
        Map<String, String> limited = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (limited.size() == maxParams) {
                break;
            }
            limited.put(param.getKey(), param.getValue());
        }
        return limited;
    }
}
