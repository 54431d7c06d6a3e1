/*
 * Maps the folder that a mail action targets to an undo listener carrying an analytics action
 * label, and leaves the concrete listener type to subclasses through getUndoLoggerListener.
 * getForFolder tests the folder in a fixed order, and each protected getter passes a fixed label,
 * so a subclass can override one getter to change a single case. UndoAnalyticLogAction is the
 * shared base for those listeners: it keeps the label and does nothing on prepare or cancel.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.FolderMatcher;

public abstract class UndoListenerBaseFabric implements UndoListenerFabric{

    @Override
    public UndoPreparedListener getForFolder(long folderId) {
        // The exact permanent-trash id is tested first, so it gets "DeleteFromBin" even if a later
        // matcher would also accept it, and all-mail counts as archive. For example, a spam folder
        // id returns the "MarkSpam" listener, and a folder that no check matches falls through to
        // "Move".
        if (folderId == MailBoxFolder.FOLDER_ID_PERMANENT_TRASH) {
            return getUndoDeleteFromBin();
        }
        if (FolderMatcher.isSpam(folderId)) {
            return getUndoSpam();
        }
        if (folderId == MailBoxFolder.FOLDER_ID_ALL_MAIL ||
                FolderMatcher.isArchive(folderId)) {
            return getUndoArchive();
        }
        if (FolderMatcher.isTrash(folderId)) {
            return getUndoDelete();
        }
        return getUndoMove();
    }

    @Override
    public UndoPreparedListener getNotSpamListener() {
        return getUndoLoggerListener("MarkNotSpam");
    }

    protected UndoPreparedListener getUndoArchive(){
        return getUndoLoggerListener("Archive");
    }

    protected UndoPreparedListener getUndoDelete() {
        return getUndoLoggerListener("Delete");
    }

    protected UndoPreparedListener getUndoDeleteFromBin() {
        return getUndoLoggerListener("DeleteFromBin");
    }

    protected abstract UndoPreparedListener getUndoLoggerListener(String action);

    protected UndoPreparedListener getUndoMove() {
        return getUndoLoggerListener("Move");
    }

    protected UndoPreparedListener getUndoSpam() {
        return getUndoLoggerListener("MarkSpam");
    }

    public static abstract class UndoAnalyticLogAction implements UndoPreparedListener {

        /**
         * The label given at construction; subclasses read it through getAction when the undo
         * runs.
         */
        private final String mAction;

        public UndoAnalyticLogAction(String action) {
            mAction = action;
        }

        @Override
        public abstract void onUndoRun(@NonNull Context context);

        /**
         * Prepare and cancel are no-ops, so these listeners act only when an undo is actually run.
         */
        public void onUndoPrepared() {

        }

        public void onUndoCancelled() {

        }

        protected String getAction() {
            return mAction;
        }
    }
}
