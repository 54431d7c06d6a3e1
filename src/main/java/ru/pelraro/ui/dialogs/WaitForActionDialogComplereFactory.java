/*
 * Serializable factory for MoveCompleteDialogAbstractFactory. It answers every request with a
 * WaitForActionMoveCompleteDialog built from the same folder id, editor factory, undo message
 * provider and undo listener it is given, so callers that use this factory always get that dialog
 * type.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class WaitForActionDialogComplereFactory implements MoveCompleteDialogAbstractFactory {
    private static final long serialVersionUID = -8865714712434190084L;

    @Override
    public BaseCommandCompleteDialog createMoveCompleteDialog(long folderId, EditorFactory editorFactory,
                                                              UndoStringProvider undoStringFactory, UndoPreparedListener listener) {
        return WaitForActionMoveCompleteDialog.newInstance(folderId, editorFactory, undoStringFactory, listener);
    }
}
