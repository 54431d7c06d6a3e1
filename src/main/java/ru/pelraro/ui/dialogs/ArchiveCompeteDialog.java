/*
 * Undoable command dialog that starts an archive operation. newInstance stores the editor factory,
 * undo text provider and undo listener through the undo base and adds the folder id. startAction
 * dispatches an ArchiveEvent through the accessor component; when that event runs it builds an
 * editor from the owner's factory and the data manager, attaches the access and completion
 * callbacks and a composite of the undo listeners, and performs the operation with undo.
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

public class ArchiveCompeteDialog extends UndoableCompleteDialog {

	public static BaseCommandCompleteDialog newInstance(long folderId, EditorFactory factory, UndoStringProvider stringProvider, UndoPreparedListener listener) {
		ArchiveCompeteDialog dialog = new ArchiveCompeteDialog();
		Bundle args = UndoableCompleteDialog.createUndoArguments(factory, stringProvider, listener);
		args.putLong("folder_id", folderId);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected void startAction() {
		// The archive message from the string provider becomes the event's toast text, and the
		// dialog's undo listener is passed along with it.
		getAccessorComponent().dispatchAccessEvent(new ArchiveEvent(this, getUndoStringProvider().getArchiveMessage(getContext()), getUndoListener()));
	}

	private static class ArchiveEvent extends UndoableDialogAccessEvent<ArchiveCompeteDialog> {
		private static final long serialVersionUID = 4635499085190084154L;

		protected ArchiveEvent(ArchiveCompeteDialog owner, String toastText, UndoPreparedListener listener) {
			super(owner, toastText, listener);
		}

		@Override
		Undoable getUndoableAction(AccessCallBackHolder callback) throws AccessibilityException {
			// The event itself serves as completion callback, and all of its undo listeners are
			// merged into one composite before the operation starts.
			return ((Editor) getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow())
					.withAccessCallBack(callback)).withCompleteCallback(this)
					.withUndoPreparedListener(new UndoPreparedCompositeListener(getUndoListeners())).performOperationWithUndo();
		}
	}
}
