package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.sync.ArchiveMailParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.ReferenceTableStateKeeper;

/**
 * Edits threads of the current folder: each edit changes the threads as shown in that folder in
 * the local database (with the bit of their local changes that the sync of threads sends) and
 * answers its undo; the account's sync sends the change once the undo is prepared.
 */
public class AppThreadManager implements ThreadManager {

    private final DefaultDataManagerImpl dataManager;

    public AppThreadManager(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Editor<? extends Editor<?>> edit(String... threadIds) {
        return new ThreadEditor(Arrays.asList(threadIds));
    }

    private class ThreadEditor extends ItemsEditor<ThreadEditor> {
        private final List<String> ids;

        ThreadEditor(List<String> ids) {
            super(dataManager);
            this.ids = ids;
        }

        private String getLogin() {
            return getMailboxContext().getProfile().getLogin();
        }

        private Command<?, ?> move(long folderId) {
            return new MoveThreadsDbCmd(getContext(), new MoveThreadsDbCmd.Params(getLogin(), ids, getCurrentFolderId(), folderId),
                    ReferenceTableStateKeeper.getInstance(getContext()).getRepoFactory());
        }

        @Override
        public Undoable moveToFolder(long folderId) throws AccessibilityException {
            checkTrashAccess(folderId);
            return submitUndoable(move(folderId), MailThreadRepresentation.class);
        }

        @Override
        public Undoable mark(MarkOperation operation) throws AccessibilityException {
            return submitUndoable(new MarkThreadsDbCmd(getContext(),
                    new MarkThreadsDbCmd.Params(getLogin(), ids, getCurrentFolderId(), operation)), MailThreadRepresentation.class);
        }

        /**
         * Marks the threads as spam: they go to the spam folder.
         */
        @Override
        public Undoable executeCommand() throws AccessibilityException {
            return submitUndoable(move(MailBoxFolder.FOLDER_ID_SPAM), MailThreadRepresentation.class);
        }

        /**
         * Marks the threads as no spam: they go back to the inbox.
         */
        @Override
        public Undoable performOperation() throws AccessibilityException {
            return submitUndoable(move(MailBoxFolder.FOLDER_ID_INBOX), MailThreadRepresentation.class);
        }

        /**
         * Archives the threads of the current folder (the archive folder is made if missing).
         */
        @Override
        public Undoable performOperationWithUndo() throws AccessibilityException {
            ArchiveMailParams params = new ArchiveMailParams(ids, getCurrentFolderId(), true,
                    getContext().getString(R.string.archive_folder), getDataManager().getFolderIndex());
            return submitUndoable(SyncActionType.ARCHIVE_MAIL.<ArchiveMailParams>getAddActionsFactory()
                    .createCommand(getContext(), getMailboxContext(), params), MailThreadRepresentation.class);
        }

        /**
         * Unsubscribes from the threads' senders: the threads go to trash.
         */
        @Override
        public ThreadEditor build() throws AccessibilityException {
            completeWhenDone(submitUndoable(move(MailBoxFolder.trashFolderId()), MailThreadRepresentation.class));
            return this;
        }
    }
}
