package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.mailbox.cmd.Command;

/**
 * What the editors of letters, threads and folders share: every command they submit passes the
 * access checks first, and once its undo is prepared the account is synced, which sends the
 * local change to the server.
 */
abstract class ItemsEditor<T extends ItemsEditor<?>> extends BaseEditor<T> {

    private final DefaultDataManagerImpl dataManager;

    ItemsEditor(DefaultDataManagerImpl dataManager) {
        super(dataManager.getApplicationContext(), dataManager);
        this.dataManager = dataManager;
    }

    /**
     * Moves into trash need the current folder and trash both to pass the pending access check.
     */
    void checkTrashAccess(long folderId) {
        if (ContextualMailBoxFolder.isTrash(folderId)) {
            getAccessChecker()
                    .withPendingAccessCheck(dataManager.getCurrentFolderId())
                    .withPendingAccessCheck(MailBoxFolder.trashFolderId());
        }
    }

    long getCurrentFolderId() {
        return dataManager.getCurrentFolderId();
    }

    @Override
    <V> Undoable submitUndoable(Command<?, ?> command, Class<V> clazz) throws AccessibilityException {
        getAccessChecker().checkAccess();
        Undoable undoable = super.submitUndoable(command, clazz);
        undoable.addUndoPreparedListener(new JustUndoPreparedListener(dataManager,
                getMailboxContext().getProfile().getLogin(), false, isUndoEnabled()));
        return undoable;
    }

    /**
     * For the edits that answer no Undoable: the complete callback hears when the command ends,
     * whether it succeeded or not.
     */
    void completeWhenDone(@NonNull Undoable undoable) {
        undoable.addUndoPreparedListener(new UndoPreparedListener() {
            private boolean done;

            @SuppressWarnings("unchecked")
            private void onDone() {
                if (!done && getCompleteCallback() != null) {
                    done = true;
                    getCompleteCallback().handle(CompletedNotifyCall.instance);
                }
            }

            @Override
            public void onUndoPrepared() {
                onDone();
            }

            @Override
            public void onUndoRun(@NonNull Context context) {
            }

            @Override
            public void onUndoCancelled() {
                onDone();
            }
        });
    }
}
