package ru.pelraro.mailbox.cmd;

import java.util.HashMap;
import java.util.Map;

/**
 * A command that tells the log how its run went: an event name, the name it is logged under and
 * the parameters gathered while it ran.
 */
public abstract class CommandWithExecutionInfo<P, R> extends Command<P, R> {

    private final Map<String, String> paramsForLogger = new HashMap<>();

    public CommandWithExecutionInfo(P params) {
        super(params);
    }

    public abstract String getLoggerEventName();

    public abstract String getLoggerParamName();

    public Map<String, String> getParamsForLogger() {
        return paramsForLogger;
    }
}
