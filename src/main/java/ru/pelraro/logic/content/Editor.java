/*
 * Self-typed fluent editor. Each with... method returns T so configuration calls chain. build and
 * the operation methods (perform, execute, mark, move) may throw AccessibilityException, and the
 * operations return an Undoable that the caller can keep to undo the change.
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;

public interface Editor<T extends Editor<?>> extends ActionBuilder<T> {

    Undoable performOperationWithUndo() throws AccessibilityException;

    Undoable performOperation() throws AccessibilityException;

    Undoable executeCommand() throws AccessibilityException;

    Undoable mark(MarkOperation operation) throws AccessibilityException;

    T build() throws AccessibilityException;

    T withCommandSubmitter(EditorCommandSubmitter commandSubmitter);

    T withUndoPreparedListener(UndoPreparedListener undoPreparedListener);

    T withCompleteCallback(DataManager.Callback<DataManager.OnCompleteListener> completeCallback);

    T withSearchContext(boolean isSearchContext);

    /**
     * Moves the edited items to the folder (to trash when it is the trash folder).
     */
    Undoable moveToFolder(long folderId) throws AccessibilityException;
}
