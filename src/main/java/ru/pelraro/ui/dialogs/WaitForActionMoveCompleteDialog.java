/*
 * A move-complete dialog that, once started, dispatches an access event which moves mails to a
 * stored target folder through an Editor. newInstance builds the undo arguments from the editor
 * factory, undo string provider and undo listener, then adds the folder id. startAction works out
 * the completion message and sends the event. The nested event later asks its owner dialog for the
 * editor factory and folder id to build the Undoable move.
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
import ru.pelraro.util.sound.Sound;

public class WaitForActionMoveCompleteDialog extends MoveCompleteDialog {

	public static BaseCommandCompleteDialog newInstance(long folderId, EditorFactory editorFactory, UndoStringProvider undoResponsible, UndoPreparedListener undoListener) {
		WaitForActionMoveCompleteDialog fragment = new WaitForActionMoveCompleteDialog();
		Bundle args = UndoableCompleteDialog.createUndoArguments(editorFactory, undoResponsible, undoListener);
		// Added to the same bundle that createUndoArguments returned, so the undo data and the
		// folder id travel together as the fragment's arguments.
		args.putLong("folder_id", folderId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void startAction() {
		// The completion message is computed here from the undo string provider, data manager and
		// folder id, then fixed inside the event before it is dispatched.
		getAccessorComponent().dispatchAccessEvent(new MoveMailsInThreadEvent(this, getCompletionMessage(getUndoStringProvider(), getDataManager(), getFolderId()), getSound(), getUndoListener()));
	}

	private static class MoveMailsInThreadEvent extends UndoableDialogAccessEvent<MoveCompleteDialog> {

		private static final long serialVersionUID = 7710123174357416531L;

		protected MoveMailsInThreadEvent(MoveCompleteDialog owner, String completionMessage, Sound sound, UndoPreparedListener undoPreparedListener) {
			super(owner, completionMessage, sound, undoPreparedListener);
		}

		@Override
		Undoable getUndoableAction(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			// The owner supplies both the editor factory and the target folder id; this method
			// only assembles the Editor chain around them.
			MoveCompleteDialog owner = getOwnerOrThrow();
			// The event registers itself as the completion callback and wraps all of its undo
			// listeners in one UndoPreparedCompositeListener before moveToFolder returns the
			// Undoable.
			return ((Editor) owner.getEditorFactory().edit(getDataManagerOrThrow()).withAccessCallBack(accessCallBackHolder))
					.withCompleteCallback(this)
					.withUndoPreparedListener(new UndoPreparedCompositeListener(getUndoListeners()))
					.moveToFolder(owner.getFolderId());
		}
	}
}
