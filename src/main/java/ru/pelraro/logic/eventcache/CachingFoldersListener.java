/*
 * Stands in for a folders listener. Each loaded folder list is routed through the LoadFolderCache,
 * which forwards it to the wrapped listener only when it differs from the cached list.
 */
package ru.pelraro.logic.eventcache;

import java.util.List;

import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.util.log.Log;

public final class CachingFoldersListener implements LoadFoldersUseCase.Listener {
    public final LoadFolderCache folderCache;
    public final Log log;
    public final LoadFoldersUseCase.Listener listener;

    public CachingFoldersListener(LoadFolderCache folderCache, Log log, LoadFoldersUseCase.Listener listener) {
        this.folderCache = folderCache;
        this.log = log;
        this.listener = listener;
    }

    @Override
    public final void onFoldersLoaded(List list) {
        LoadFolderCache.deliverFolders(this.folderCache, this.log, this.listener, list);
    }
}
