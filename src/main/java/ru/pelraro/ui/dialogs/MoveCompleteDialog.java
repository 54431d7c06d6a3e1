/*
 * Finishes a move of mails or threads and allows it to be undone. startAction works out the
 * completion message and the sound from the target folder id, then sends a MoveMailsEvent carrying
 * them and the undo listener. In access, the event runs the base access and registers itself in
 * DetachableRegistryImpl. It puts the registry id and the first affected item id into the result
 * intent. It then posts the dismiss, detach and RESULT_OK steps to a Handler. Because onComplete
 * and handle are empty, access is the only place a result is sent.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.Sounds;

/**
 * Move operation applied to complete dialog
 */
public class MoveCompleteDialog extends UndoableCompleteDialog {

    /**
     * Create instance of complete dialog
     *
     * @param folderId - destination folder id
     * @param editorFactory - editor factory
     * @param stringProvider - undo strings provider
     * @param listener - undo prepared listener
     * @return newly instantiated complete dialog
     */
    public static BaseCommandCompleteDialog newInstance
            (
                    long folderId,
                    EditorFactory editorFactory,
                    UndoStringProvider stringProvider,
                    @Nullable UndoPreparedListener listener
	    ) {
        BaseCommandCompleteDialog dialog = new MoveCompleteDialog();
        // The destination folder id is stored next to the undo arguments under "folder_id".
        Bundle b = UndoableCompleteDialog.createUndoArguments(editorFactory, stringProvider, listener);
        b.putLong("folder_id", folderId);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    protected void startAction() {
        // The message and sound are resolved here on the dialog and passed into the event as
        // values.
        getAccessorComponent().dispatchAccessEvent
                (
                        new MoveMailsEvent(
                        this,
                        getCompletionMessage(getUndoStringProvider(), getDataManager(), getFolderId()),
                        getSound(),
                        getUndoListener())
                                );
    }

    // removal sound for trash and for the -1 folder id, no sound otherwise
    protected Sound getSound(){
        // A folder id of -1 or a trash folder gives the remove sound; any other id gives null,
        // which reaches the event as its success sound.
        long folderId = getFolderId();
        if (FolderMatcher.isTrash(folderId) || folderId == -1L) {
            return Sounds.removeSound();
        }
        return null;
    }

    /**
     * There are three cases. A folder id of -1 gives the deleted message, and a trash id gives the
     * move-to-trash message. Any other id is looked up so the folder name can go into the message.
     */
    protected String getCompletionMessage(UndoStringProvider undoString, DataManager dataManager, long folderId) {
        String message = null;
        if (folderId == -1L) {
            message = undoString.getDeletedMessages(getContext());
        }
        else if (FolderMatcher.isTrash(folderId)) {
            message = undoString.getMoveToTrashMessage(getContext());
        }
        else {
            // The lookup uses an AccessCallBackHolder with both arguments null. If no folder is
            // found, the name passed to the provider is null.
            MailBoxFolder folder = dataManager.getFoldersManager().findFolder(new AccessCallBackHolder(null, null), folderId);
            String folderName = folder != null ? folder.getName() : null;
            message = undoString.getMoveToFolderMessage(getContext(), folderName);
        }
        return message;
    }

    ///////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    ///////////////////////////////////////////////////////////////////////

    private static class MoveMailsEvent extends UndoableDialogAccessEvent<MoveCompleteDialog> {

        private static final long serialVersionUID = 7710123174357416531L;

        protected MoveMailsEvent
                (
                MoveCompleteDialog attachedObject,
                String message,
                Sound successSound,
                @Nullable UndoPreparedListener undoPreparedListener
		) {
            super(
                    attachedObject,
                    message,
                    successSound,
                    undoPreparedListener
		    );
        }

        /**
         * The dialog is dismissed first, then the event detaches, and only then is RESULT_OK sent
         * with the prepared intent.
         */
        private void detachAndSetResult(MoveCompleteDialog owner, Intent resultIntent) {
            owner.dismissAllowingStateLoss();
            onDetach();
            owner.sendResult(Activity.RESULT_OK, resultIntent);
        }

        @Override
        protected void onComplete(@NonNull MoveCompleteDialog owner) {
            // complete with result in access method
        }

        @Override
        public void handle(DataManager.Call<DataManager.OnCompleteListener> dataManagerCall) {
        }

        /**
         * The base access runs first; the registration and result steps below follow only if it
         * returns without throwing.
         */
        @Override
        public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
            super.access(accessCallBack);
            Context context = getAppContextOrThrow();
            // The registry returns an Integer. Its value goes into the intent as a string under
            // "extra_undo", for example 5 becomes "5".
            int undoId = DetachableRegistryImpl.getInstance(context).register(this).intValue();
            Intent i = getResultIntent();
            i.putExtra("extra_undo", String.valueOf(undoId));
            // The owner is fetched now and captured by the lambda, so the posted step does not
            // look it up again later.
            MoveCompleteDialog owner = getOwnerOrThrow();
            // The no-argument Handler posts to the current thread's looper. This delays dismissal
            // and the result until after access returns.
            new Handler().post(() -> detachAndSetResult(owner, i));
        }

        @Override
        protected Intent getResultIntent() {
            // Mail ids are tried first and thread ids are the fallback. Only the first id is sent:
            // with no mails and threads ["t1", "t2"], the extra is "t1". If both lists are empty,
            // the extra is not set.
            Intent i = super.getResultIntent();
            List<String> ids = getOwnerOrThrow().getEditorFactory().getMailsIds();
            if (ids.isEmpty()) {
                ids = getOwnerOrThrow().getEditorFactory().getThreadsIds();
            }
            if (!ids.isEmpty()) {
                i.putExtra("extra_msg_id_from_complete", ids.get(0));
            }
            return i;
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder accessCallBack) throws AccessibilityException {
            MoveCompleteDialog dialog = getOwnerOrThrow();
            return ((Editor) dialog.getEditorFactory()
                    .edit(getDataManagerOrThrow())
                    .withAccessCallBack(accessCallBack))
                    .withCompleteCallback(this)
                    .withUndoPreparedListener(new UndoPreparedCompositeListener(getUndoListeners()))
                    .moveToFolder(dialog.getFolderId());
        }

        @Override
        public boolean onCancelled() {
            // Cancellation returns true and, unlike the other completion dialogs, dismisses
            // nothing here.
            return true;
        }
    }

}
