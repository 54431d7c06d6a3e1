package ru.pelraro.logic.sync;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.logic.pushfilters.FilterAccessor;

/**
 * A sync observer that can only be built once the push filters are loaded; its callbacks wait
 * until then.
 */
public interface LockingSyncObserver<T> {

    /**
     * Builds the observer for the loaded filters and lets the waiting callbacks go on.
     */
    SyncObserver<T> getObserver(FilterAccessor filterAccessor);
}
