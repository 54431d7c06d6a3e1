/*
 * Runs the editor action described by its factory as an undoable step, labelled with the
 * provider's spam message and the spam sound. newInstance stores the folder id next to the undo
 * arguments. startAction dispatches a MarkSpamEvent carrying the message text and the extra
 * listener. That event builds an editor from the dialog's factory, registers itself as completion
 * callback and attaches a composite of its undo listeners, then executes the command; the Undoable
 * it returns becomes the undo offer.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.sound.Sounds;

public class UndoableMarkSpamCompleteDialog extends UndoableCompleteDialog {

    public static UndoableMarkSpamCompleteDialog newInstance(long folderId, EditorFactory editorFactory,
                                                             UndoStringProvider stringFactory, UndoPreparedListener listener) {
        UndoableMarkSpamCompleteDialog dialog = new UndoableMarkSpamCompleteDialog();
        Bundle args = createUndoArguments(editorFactory, stringFactory, listener);
        args.putLong("folder_id", folderId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void startAction() {
        // The message is resolved now, with the dialog's context, so the event stores plain text
        // and needs no context later.
        getAccessorComponent().dispatchAccessEvent(new MarkSpamEvent(this, getUndoStringProvider().getSpamMessage(getContext()),
                getUndoListener()));
    }

    static private class MarkSpamEvent extends UndoableDialogAccessEvent<UndoableMarkSpamCompleteDialog> {

        private static final long serialVersionUID = -3272148085021006818L;

        protected MarkSpamEvent(UndoableMarkSpamCompleteDialog owner, String message, UndoPreparedListener extraListener) {
            // Always supplies the spam sound, whereas the shorter base constructor leaves the
            // sound null.
            super(owner, message, Sounds.spamSound(), extraListener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            UndoableMarkSpamCompleteDialog dialog = getOwnerOrThrow();
            EditorFactory factory = dialog.getEditorFactory();
            // The cast requires the builder chain to yield an Editor. The event serves as the
            // completion callback and, through getUndoListeners, as one of the composite's
            // undo-prepared listeners, next to any extra listener.
            Editor editor = (Editor) factory.edit(getDataManagerOrThrow()).withCompleteCallback(this).withAccessCallBack(accessCallBackHolder);
            return editor.withUndoPreparedListener(new UndoPreparedCompositeListener(getUndoListeners())).executeCommand();
        }
    }
}
