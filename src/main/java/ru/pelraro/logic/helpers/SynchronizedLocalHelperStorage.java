package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The local helpers storage as the repository uses it: the kept helpers are read once into a
 * holder, and each save hands the storage's write command a copy of the holder's helpers, taken
 * under the holder's lock, so a write never sees a half-made change.
 */
public class SynchronizedLocalHelperStorage {

    private final ExecutorSelector executorSelector;
    private final LocalHelpersStorage storage;

    public SynchronizedLocalHelperStorage(ExecutorSelector executorSelector, LocalHelpersStorage storage) {
        this.executorSelector = executorSelector;
        this.storage = storage;
    }

    /**
     * A holder over the helpers kept, or over none when nothing could be loaded.
     */
    public synchronized HelpersHolder getHelpersHolder() {
        Map<String, SparseArray<Helper>> helpers = storage.loadFromDisk();
        return new HelpersHolder(helpers != null ? new HashMap<>(helpers) : new HashMap<String, SparseArray<Helper>>());
    }

    /**
     * Writes what the holder has now; later changes of the holder go with the next save.
     */
    public synchronized void saveHelpers(HelpersHolder holder) {
        Map<String, SparseArray<Helper>> snapshot;
        synchronized (holder) {
            snapshot = new HashMap<>();
            for (Map.Entry<String, SparseArray<Helper>> entry : holder.getHelpersByLogin().entrySet()) {
                snapshot.put(entry.getKey(), entry.getValue().clone());
            }
        }
        storage.createUpdateCommand(snapshot).execute(executorSelector);
    }
}
