/*
 * Owns a PersistentUndoHolder created from the context and copies into it the undo entries carried
 * by command responses.
 */
package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.PersistentUndoHolder;
import ru.pelraro.data.cmd.database.TableUndoInfo;
import ru.pelraro.data.cmd.database.UndoHolder;

public class UndoHolderContainer {

    private final UndoHolder undoHolder;

    public UndoHolderContainer(Context context) {
        undoHolder = new PersistentUndoHolder(context);
    }

    public UndoHolder getUndoHolder() {
        return undoHolder;
    }

    /**
     * A null response, or one without an undo holder, changes nothing. Each entry is cast to
     * TableUndoInfo and added, and flush runs once after the loop. The iterator is closed in
     * finally even when add or flush throws.
     */
    public void applyUndo(AsyncDbHandler.CommonResponse response) {
        if(response != null) {
            final UndoHolder undo = response.getUndoHolder();
            if (undo != null) {
                final UndoHolder.CloseableIterator iterator = undo.getIterator(true);
                try {
                    while (iterator.hasNext()) {
                        undoHolder.add((TableUndoInfo) iterator.next());
                    }
                    undoHolder.flush();;
                } finally {
                    iterator.close();
                }
            }
        }
    }
}
