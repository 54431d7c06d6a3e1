/*
 * Finishes a move to a folder without undo. Starting the dialog sends a MoveToFolderEvent, which
 * asks the editor for this dialog's factory to move the items to the folder id from the arguments.
 * When the move completes, the listener plays the remove sound, dismisses the dialog and calls
 * onEventComplete. No result intent is built. If the event is cancelled, the owner is dismissed,
 * but only if it is still there.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MoveToFolderCompleteDialog extends EntityEditorCompleteDialog {

    public static MoveToFolderCompleteDialog newInstance(@NonNull EditorFactory editorFactory, long folderId) {
        Bundle arguments = EntityEditorCompleteDialog.createEditorArguments(editorFactory);
        // The id is stored under "extra_folder_id", which only getFolderId reads; getLong returns
        // 0 if the key is absent.
        arguments.putLong("extra_folder_id", folderId);
        MoveToFolderCompleteDialog dialog = new MoveToFolderCompleteDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    private long getFolderId() {
        return getArguments().getLong("extra_folder_id");
    }

    @Override
    protected void startAction() {
        //noinspection unchecked
        getAccessorComponent().dispatchAccessEvent(new MoveToFolderEvent(this));
    }


    private static class MoveToFolderEvent extends FragmentAccessEvent<MoveToFolderCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 7047625379900899878L;

        MoveToFolderEvent(MoveToFolderCompleteDialog attachedObject) {
            super(attachedObject);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            MoveToFolderCompleteDialog ownerObject = getOwnerOrThrow();
			//noinspection unchecked
			ownerObject.getEditorFactory().edit(getDataManagerOrThrow()).withCompleteCallback(this).moveToFolder(ownerObject.getFolderId());
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final MoveToFolderCompleteDialog dialog) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    // The remove sound plays for every destination folder, not only for trash.
                    SoundService.getInstance(dialog.getContext()).play(Sounds.removeSound());
                    dialog.dismissAllowingStateLoss();
                    onEventComplete();
                }
            };
        }

        @Override
        public boolean onCancelled() {
            // getOwner may be null, so dismissal is skipped in that case and true is still
            // returned.
            DialogFragment parentRf = getOwner();
            if (parentRf != null) {
                parentRf.dismissAllowingStateLoss();
            }
            return true;
        }
    }
}
