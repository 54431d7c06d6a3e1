package ru.pelraro.data.cmd.database;

/**
 * Follows a sync of a list: told when it starts, each change that its merges made, and when it
 * ends.
 */
public interface SyncObserver<T> extends MergeEvent.Visitor<T> {

    void onSyncStarted();

    void onSyncFinished();
}
