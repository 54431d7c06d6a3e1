/*
 * Receives the result of an asynchronous database load of push filters and passes a FilterAccessor
 * to a locking sync observer in every outcome. On success the loaded accessor is also stored in
 * the shared accessor wrapper before it is handed on. On cancellation, error or a non-OK status a
 * default-constructed accessor is passed instead, and the wrapper is left untouched.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.LockingSyncObserver;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class LoadFiltersObserver<T> implements ObservableFuture.Observer<AsyncDbHandler.CommonResponse<PushFilterEntity, Integer>> {
    private final DefaultSyncCommandBuilder.FiltersAccessorWrapper mFiltersAccessorWrapper;
    private final LockingSyncObserver<T> mSyncObserverWrapper;

    public LoadFiltersObserver(LockingSyncObserver<T> lockingSyncObserver, DefaultSyncCommandBuilder.FiltersAccessorWrapper filtersAccessorWrapper) {
        this.mSyncObserverWrapper = lockingSyncObserver;
        this.mFiltersAccessorWrapper = filtersAccessorWrapper;
    }

    @Override
    public void onCancelled() {
        // A default accessor is still delivered so whoever waits on the locking observer always
        // receives a value, even when loading was cancelled.
        this.mSyncObserverWrapper.getObserver(new FilterAccessor());
    }

    @Override
    public void onError(Exception exc) {
        this.mSyncObserverWrapper.getObserver(new FilterAccessor());
    }

    @Override
    public void onDone(AsyncDbHandler.CommonResponse<PushFilterEntity, Integer> commonResponse) {
        if (DatabaseCommandBase.statusOK(commonResponse)) {
            // The response object is cast to FilterAccessor, so the load command is expected to
            // put the accessor there.
            FilterAccessor filterAccessor = (FilterAccessor) commonResponse.getObj();
            this.mFiltersAccessorWrapper.setFilterAccessor(filterAccessor);
            this.mSyncObserverWrapper.getObserver(filterAccessor);
            return;
        }
        this.mSyncObserverWrapper.getObserver(new FilterAccessor());
    }
}
