package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Edits whole folders of the current mailbox (all their letters at once): each edit changes the
 * local database and stores the pending sync action that sends it, and answers its undo.
 */
public class AppMailBoxFolderManager implements MailBoxFolderManager {

    private final DefaultDataManagerImpl dataManager;

    public AppMailBoxFolderManager(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Editor<? extends Editor<?>> edit(List<MailBoxFolder> folders) {
        return new FolderEditor(folders);
    }

    private class FolderEditor extends ItemsEditor<FolderEditor> {
        private final List<MailBoxFolder> folders;

        FolderEditor(List<MailBoxFolder> folders) {
            super(dataManager);
            this.folders = folders;
        }

        private Command<?, ?> move(SyncActionType type, long folderId) {
            return type.<UpdateFolderMoveParams>getAddActionsFactory()
                    .createCommand(getContext(), getMailboxContext(), UpdateFolderMoveParams.ofFolders(folders, folderId));
        }

        @Override
        public Undoable moveToFolder(long folderId) throws AccessibilityException {
            checkTrashAccess(folderId);
            return submitUndoable(move(SyncActionType.CHANGE_MAIL_FOLDER_MOVE, folderId), MailMessage.class);
        }

        @Override
        public Undoable mark(MarkOperation operation) throws AccessibilityException {
            return submitUndoable(SyncActionType.CHANGE_MAIL_FOLDER_MARK.<UpdateFolderMarkParams>getAddActionsFactory()
                    .createCommand(getContext(), getMailboxContext(), UpdateFolderMarkParams.ofFolders(folders, operation)),
                    MailMessage.class);
        }

        /**
         * Marks every letter of the folders as spam: they go to the spam folder.
         */
        @Override
        public Undoable executeCommand() throws AccessibilityException {
            return submitUndoable(move(SyncActionType.CHANGE_MAIL_FOLDER_MOVE, MailBoxFolder.FOLDER_ID_SPAM), MailMessage.class);
        }

        /**
         * Marks every letter of the folders as no spam: they go to the inbox.
         */
        @Override
        public Undoable performOperation() throws AccessibilityException {
            return submitUndoable(move(SyncActionType.CHANGE_MAIL_FOLDER_MOVE, MailBoxFolder.FOLDER_ID_INBOX), MailMessage.class);
        }

        /**
         * Archives every letter of the folders (the archive folder is made if missing).
         */
        @Override
        public Undoable performOperationWithUndo() throws AccessibilityException {
            return submitUndoable(move(SyncActionType.CHANGE_MAIL_FOLDER_ARCHIVE, MailBoxFolder.FOLDER_ID_ARCHIVE), MailMessage.class);
        }

        /**
         * Folders are not unsubscribed from.
         */
        @Override
        public FolderEditor build() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }
    }
}
