/*
 * Base for completion dialogs that run an undoable editor action. It packs the editor factory, an
 * undo message provider and an extra undo-prepared listener into the fragment arguments, and reads
 * them back through typed getters. Its UndoListener callbacks do nothing here, so subclasses
 * decide whether to show an undo offer or react when the undo ends.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.sound.Sound;

public abstract class UndoableCompleteDialog extends EntityEditorCompleteDialog implements UndoListener {

    /**
     * The listener goes into the Bundle as a Serializable and is read back by getUndoListener; a
     * null listener is stored and read back as null.
     */
    public static Bundle createUndoArguments(EditorFactory editorFactory, UndoStringProvider stringFactory,
                                             UndoPreparedListener listener) {
        Bundle args = createBaseArguments(editorFactory, stringFactory);
        args.putSerializable("extra_undo_prepared_listener", listener);
        return args;
    }

    private static Bundle createBaseArguments(EditorFactory editorFactory, UndoStringProvider stringFactory) {
        Bundle result = createEditorArguments(editorFactory);
        result.putSerializable("undo_messages_provider", stringFactory);
        return result;
    }

    @Override
    public void showUndo(Undoable undoable, String message, Sound sound) {

    }

    protected UndoPreparedListener getUndoListener() {
        return (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
    }

    protected UndoStringProvider getUndoStringProvider() {
        return (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
    }

    /**
     * createUndoArguments does not set "folder_id"; subclasses add it, as the mark-spam dialog's
     * newInstance does, and getLong returns 0 when the key is absent.
     */
    protected long getFolderId() {
        return getArguments().getLong("folder_id");
    }

    @Override
    public void onUndoCompleted() {

    }

}
