/*
 * Replays the events an EventLoggerCache holds into the given logger. The ordinary events go
 * first, with their params and one-time params, then the radar events, each under its key's name.
 * Only after both does it clear the cache. It runs on the computation executor and always returns
 * OK.
 */
package ru.pelraro.data.cmd;

import androidx.annotation.NonNull;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.logger.EventLoggerCache;
import ru.pelraro.util.analytics.logger.LogEventKey;
import ru.pelraro.util.analytics.logger.LogEventParams;

/**
 * Sends the events that a cache kept, while no real logger was set up yet, to the logger now in
 * place, oldest first, then empties the cache.
 */
public class SendLogsFromEventLoggerCacheCommand extends Command<EventLoggerCache, CommandStatus<?>> {

    private final EventLogger eventLogger;

    public SendLogsFromEventLoggerCacheCommand(EventLogger eventLogger, EventLoggerCache cache) {
        super(cache);
        this.eventLogger = eventLogger;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        EventLoggerCache cache = getParams();
        // Events are logged in the iteration order of the map the snapshot returns.
        for (Map.Entry<LogEventKey, LogEventParams> event : cache.snapshotParams().entrySet()) {
            LogEventParams params = event.getValue();
            eventLogger.logEvent(event.getKey().getName(), params.getParams(), params.getOneTimeParams());
        }
        for (Map.Entry<LogEventKey, Map<String, String>> event : cache.snapshotRadarParams().entrySet()) {
            eventLogger.logRadarEvent(event.getKey().getName(), event.getValue());
        }
        // Reached only after both loops, so if logging throws, the cache keeps its events.
        cache.clearCaches();
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }
}
