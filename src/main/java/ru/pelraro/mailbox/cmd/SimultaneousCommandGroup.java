/*
 * Gathers the results of commands run together into one map from command to result value.
 * toResultMap copies each ResultHolder's value out, and getResult hands the parent's result back
 * read-only.
 */
package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Group of {@link Command}s invoked at the same time.
 * {@link #getResult()} returns an unmodifiable {@link Map} of each {@link Command} to its result.
 */
@LogConfig(logLevel = Level.W, logTag = "SimultaneousCommandGroup")
public class SimultaneousCommandGroup extends BaseSimultaneousCommandGroup<Map<Command<?, ?>, Object>> {

    public SimultaneousCommandGroup() {
    }

    public SimultaneousCommandGroup(Command<?, ?>... commands) {
        super(commands);
    }

    @Override
    protected Map<Command<?, ?>, Object> toResultMap(Map<Command<?, ?>, ResultHolder> source) {
        // A new HashMap is built on each call, so the copy is separate from the holder map; a
        // holder's null value stays as a null entry.
        Map<Command<?, ?>, Object> resultHolder = new HashMap<>();
        for (Map.Entry<Command<?, ?>, ResultHolder> commandProgressMap : source.entrySet()) {
            resultHolder.put(commandProgressMap.getKey(), commandProgressMap.getValue().getValue());
        }
        return resultHolder;
    }

    @Override
    @NonNull
    public Map<Command<?, ?>, Object> getResult() {
        synchronized (this) {
            Map<Command<?, ?>, Object> result = super.getResult();
            // The read happens while this is locked; a null result from the parent becomes an
            // empty map, so callers never get null, and any other map is returned read-only.
            return result == null ? Collections.<Command<?, ?>, Object>emptyMap() : Collections.unmodifiableMap(result);
        }
    }
}
