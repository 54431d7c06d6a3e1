package ru.pelraro.data.cmd.database;

import java.util.List;

/**
 * What merging a chunk into the database gave: whether it merged (changed what was stored) and
 * the change events for the list observers.
 */
public interface MergeResult<T> {

    List<MergeEvent<T>> getEvents();

    boolean isMerged();
}
