package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Makes the dialog that carries out a move to a folder. Travels in a dialog's arguments, so it is
 * Serializable.
 */
public interface MoveCompleteDialogAbstractFactory extends Serializable {

    BaseCommandCompleteDialog createMoveCompleteDialog(long folderId, EditorFactory editorFactory,
            UndoStringProvider undoStringFactory, UndoPreparedListener listener);
}
