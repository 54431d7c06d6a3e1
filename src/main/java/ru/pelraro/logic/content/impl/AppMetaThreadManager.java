/*
 * Looks up meta threads through the mail cache DAO and gives an editor that moves or marks a list
 * of them. The editor builds each change as a command from a SyncActionType factory and sends it
 * through submitUndoable. This class overrides submitUndoable to check access, submit through
 * BaseEditor's command submitter and attach an undo listener. Operations the editor does not
 * support throw UnsupportedOperationException.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;

public class AppMetaThreadManager implements MetaThreadManager {
    private final DefaultDataManagerImpl dataManager;

    public AppMetaThreadManager(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public Editor<? extends Editor<?>> edit(@NonNull List<MetaThread> threads) {
        return new MetaThreadEditor(threads);
    }

    @Nullable
    @Override
    public MetaThread findMetaThread(@NonNull String metaThreadId, long folderId) {
        // Null when the DAO has no such thread in that folder.
        return dataManager.getMailCache().getMailMessageDao().getMetaThread(folderId, metaThreadId);
    }

    private class MetaThreadEditor extends BaseEditor<MetaThreadEditor> {
        /**
         * Kept by reference; every command from this editor targets this same list.
         */
        private final List<MetaThread> threads;

        public MetaThreadEditor(List<MetaThread> threads) {
            super(dataManager.getApplicationContext(), dataManager);
            this.threads = threads;
        }

        /**
         * Command that moves the editor's threads into folderId, built for the current mailbox
         * context.
         */
        private Command buildMoveCommand(long folderId) {
            return SyncActionType.CHANGE_MAIL_FOLDER_MOVE.<UpdateFolderMoveParams>getAddActionsFactory()
                    .createCommand(dataManager.getApplicationContext(), getMailboxContext(),
                            UpdateFolderMoveParams.of(threads, folderId));
        }

        public Undoable moveToTrash() throws AccessibilityException {
            // Adds pending checks for both the current folder and trash; checkAccess inside
            // submitWithUndo runs them.
            getAccessChecker()
                    .withPendingAccessCheck(dataManager.getCurrentFolderId())
                    .withPendingAccessCheck(MailBoxFolder.trashFolderId());
            return submitUndoable(buildMoveCommand(MailBoxFolder.trashFolderId()), MetaThread.class);
        }

        <V> Undoable submitWithUndo(Command<?, ?> command, Class<V> clazz, boolean first) throws AccessibilityException {
            // Every check added so far runs before the command is submitted; a failure throws and
            // nothing is submitted.
            getAccessChecker().checkAccess();
            // Calls BaseEditor's version directly, because this class's own override would lead
            // back here.
            Undoable undoable = super.submitUndoable(command, clazz);
            // The listener gets the login, the first flag and the flag set by withSearchContext.
            undoable.addUndoPreparedListener(new JustUndoPreparedListener(dataManager, getMailboxContext().getProfile().getLogin(), first, isUndoEnabled()));
            return undoable;
        }

        @Override
        public MetaThreadEditor build() throws AccessibilityException {
            // Not supported here; the move and mark methods are the supported operations.
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable moveToFolder(long folderId) throws AccessibilityException {
            // A trash target goes through moveToTrash so its extra access checks apply; other
            // folders get no extra checks here.
            if (ContextualMailBoxFolder.isTrash(folderId)) {
                return moveToTrash();
            }
            return submitUndoable(buildMoveCommand(folderId), MetaThread.class);
        }

        @Override
        public Undoable performOperation() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable performOperationWithUndo() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable mark(MarkOperation operation) throws AccessibilityException {
            return submitUndoable(SyncActionType.CHANGE_MAIL_FOLDER_MARK.<UpdateFolderMarkParams>getAddActionsFactory()
                    .createCommand(dataManager.getApplicationContext(), getMailboxContext(),
                            UpdateFolderMarkParams.of(threads, operation)), MetaThread.class);
        }

        @Override
        public Undoable executeCommand() throws AccessibilityException {
            // Moves the threads to the folder MailBoxFolder.FOLDER_ID_SPAM.
            return submitUndoable(buildMoveCommand(MailBoxFolder.FOLDER_ID_SPAM), MetaThread.class);
        }

        @Override
        <V> Undoable submitUndoable(Command<?, ?> command, Class<V> clazz) throws AccessibilityException {
            // Every submission from this editor passes false for first.
            return submitWithUndo(command, clazz, false);
        }
    }
}
