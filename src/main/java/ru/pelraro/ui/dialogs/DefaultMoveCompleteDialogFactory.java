/*
 * A serializable factory that a move dialog's arguments can carry. Each call builds a new
 * MoveCompleteDialog from the folder id, the editor factory naming the letters, the undo text
 * provider and the undo listener.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Creates the plain MoveCompleteDialog, passing every argument through unchanged.
 */
public class DefaultMoveCompleteDialogFactory implements MoveCompleteDialogAbstractFactory {
    /**
     * A fixed stream version is needed because the factory travels serialized in dialog arguments,
     * and changing it breaks reading saved instances.
     */
    private static final long serialVersionUID = 3409118052671120447L;

    @Override
    public BaseCommandCompleteDialog createMoveCompleteDialog(long folderId, EditorFactory editorFactory,
                                                              UndoStringProvider undoStringFactory, UndoPreparedListener listener) {
        return MoveCompleteDialog.newInstance(folderId, editorFactory, undoStringFactory, listener);
    }
}
