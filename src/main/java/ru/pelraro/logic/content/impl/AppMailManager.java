package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.Arrays;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.cmd.UpdateMarkFlag;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.sync.ArchiveMailParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.ReferenceTableStateKeeper;

/**
 * Edits letters of the current mailbox: each edit changes the letters in the local database (with
 * the bit of their local changes that the sync sends) and answers its undo; the account's sync
 * sends the change once the undo is prepared.
 */
public class AppMailManager implements MailManager {

    /** Bits of a letter's local changes mask (as MailMessageMapper and the sync read them). */
    private static final int SPAM_BIT_INDEX = 2;
    private static final int MOVE_BIT_INDEX = 4;
    private static final int UNSUBSCRIBE_BIT_INDEX = 8;

    private final DefaultDataManagerImpl dataManager;

    public AppMailManager(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Editor<? extends Editor<?>> edit(String... mailIds) {
        return new MailEditor(mailIds);
    }

    private class MailEditor extends ItemsEditor<MailEditor> {
        private final String[] ids;

        MailEditor(String[] ids) {
            super(dataManager);
            this.ids = Arrays.copyOf(ids, ids.length);
        }

        private Command<?, ?> move(long folderId, int changeBitIndex) {
            return new MoveMailMessageCommand(getContext(), getMailboxContext(),
                    ReferenceTableStateKeeper.getInstance(getContext()).getRepoFactory(), folderId, changeBitIndex, ids);
        }

        @Override
        public Undoable moveToFolder(long folderId) throws AccessibilityException {
            checkTrashAccess(folderId);
            return submitUndoable(move(folderId, MOVE_BIT_INDEX), MailMessage.class);
        }

        @Override
        public Undoable mark(MarkOperation operation) throws AccessibilityException {
            return submitUndoable(new UpdateMarkFlag(getContext(), getMailboxContext(), operation, ids), MailMessage.class);
        }

        /**
         * Marks the letters as spam: they go to the spam folder.
         */
        @Override
        public Undoable executeCommand() throws AccessibilityException {
            return submitUndoable(move(MailBoxFolder.FOLDER_ID_SPAM, SPAM_BIT_INDEX), MailMessage.class);
        }

        /**
         * Marks the letters as no spam: they go back to the inbox.
         */
        @Override
        public Undoable performOperation() throws AccessibilityException {
            return submitUndoable(move(MailBoxFolder.FOLDER_ID_INBOX, SPAM_BIT_INDEX), MailMessage.class);
        }

        /**
         * Archives the letters of the current folder (the archive folder is made if missing).
         */
        @Override
        public Undoable performOperationWithUndo() throws AccessibilityException {
            ArchiveMailParams params = new ArchiveMailParams(Arrays.asList(ids), getCurrentFolderId(), false,
                    getContext().getString(R.string.archive_folder), getDataManager().getFolderIndex());
            return submitUndoable(SyncActionType.ARCHIVE_MAIL.<ArchiveMailParams>getAddActionsFactory()
                    .createCommand(getContext(), getMailboxContext(), params), MailMessage.class);
        }

        /**
         * Unsubscribes from the letters' senders: the letters go to trash.
         */
        @Override
        public MailEditor build() throws AccessibilityException {
            completeWhenDone(submitUndoable(move(MailBoxFolder.trashFolderId(), UNSUBSCRIBE_BIT_INDEX), MailMessage.class));
            return this;
        }
    }
}
