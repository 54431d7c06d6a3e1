/*
 * Stateless singleton that delivers a cached folder list by casting the listener and value to a
 * folders listener and a List. Any other types fail with ClassCastException.
 */
package ru.pelraro.logic.eventcache;

import java.util.List;

import ru.pelraro.logic.usecase.LoadFoldersUseCase;

public final class FoldersUpdater implements Updater {
    public static final FoldersUpdater INSTANCE = new FoldersUpdater();

    private FoldersUpdater() {
    }

    @Override
    public final void update(Object listener, Object value) {
        ((LoadFoldersUseCase.Listener) listener).onFoldersLoaded((List) value);
    }
}
