/*
 * Event cache for folder loads. wrapListener returns a CachingFoldersListener whose callbacks
 * reach the single folders CacheField through deliverFolders, so a repeated equal list is
 * suppressed. notifyCached replays the last list to a newly attached listener, and clear forgets
 * it so the next load is delivered again.
 */
package ru.pelraro.logic.eventcache;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.eventcache.descriptor.FolderDescriptor;
import ru.pelraro.logic.eventcache.descriptor.ListFieldDescriptor;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.util.log.Log;

public class LoadFolderCache implements EventDataCache<LoadFoldersUseCase.Listener> {

    private final CacheField<List<MailBoxFolder>, LoadFoldersUseCase.Listener> mFoldersCache = new CacheField<>("folders", new ListFieldDescriptor(new FolderDescriptor()), FoldersUpdater.INSTANCE);

    /**
     * Static bridge that lets the wrapping listener reach the private update. Whether a
     * notification happened is not reported back to the caller.
     */
    public static void deliverFolders(LoadFolderCache cache, Log log, LoadFoldersUseCase.Listener listener, List list) {
        cache.updateFolders(log, listener, list);
    }

    @Override
    public void clear(Log log) {
        mFoldersCache.clear(log);
    }

    @Override
    public LoadFoldersUseCase.Listener wrapListener(Log log, LoadFoldersUseCase.Listener listener) {
        return new CachingFoldersListener(this, log, listener);
    }

    @Override
    public void notifyCached(Log log, LoadFoldersUseCase.Listener listener) {
        mFoldersCache.notifyCached(log, listener);
    }

    private void updateFolders(Log log, LoadFoldersUseCase.Listener listener, List folders) {
        mFoldersCache.updateValue(log, listener, folders);
    }
}
