package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectChangedMailsInFolderCommand;
import ru.pelraro.data.cmd.database.SelectFoldersWithFlagCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessageId;
import ru.pelraro.data.cmd.server.MoveMessagesCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends the letters moved on the device to the server: it selects the account's folders that hold
 * letters with the move bit of their local changes, and for each folder moves those letters to it
 * on the server, in chunks; once the server took a chunk, the bit is cleared on its letters. The
 * group's result is the first failed move, or else the last one; with nothing to move it is OK.
 */
@LogConfig(logTag = "SyncFoldersWithMoveFlagCommand", logLevel = Level.D)
public class SyncFoldersWithMoveFlagCommand extends AuthorizedCommandImpl {

    private static final Log LOG = Log.getLog(SyncFoldersWithMoveFlagCommand.class);

    /** The bit of a letter's local changes mask for a move (as MailMessageMapper reads it). */
    static final int MOVE_BIT_INDEX = 4;

    private final MailboxContext mailboxContext;
    private boolean moveRun;
    @Nullable
    private Object moveResult;

    public SyncFoldersWithMoveFlagCommand(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        addCommand(new SelectFoldersWithFlagCommand(context, new SelectFoldersWithFlagCommand.Params(getLogin(), MOVE_BIT_INDEX)));
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof SelectFoldersWithFlagCommand) {
            AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>) result;
            if (response != null && !response.hasException() && response.getList() != null) {
                for (MailBoxFolder folder : (List<MailBoxFolder>) response.getList()) {
                    // The select adds a placeholder folder with id -1 for the letters deleted for
                    // good: their move to -1 deletes them on the server.
                    if (folder.getId() != null) {
                        addCommand(new MoveToFolderRequest(getContext(), mailboxContext, folder.getId()));
                    }
                }
            }
        } else if (command instanceof MoveToFolderRequest) {
            if (!moveRun || NetworkCommand.statusOK(moveResult)) {
                moveResult = result;
            }
            moveRun = true;
            if (!NetworkCommand.statusOK(result)) {
                LOG.w("Moving letters to folder " + ((MoveToFolderRequest) command).folderId + " failed: " + result);
            }
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        setResult(moveRun ? moveResult : new CommandStatus.OK<>());
    }

    /** Moves the letters of one folder that carry the move bit to that folder on the server. */
    static class MoveToFolderRequest extends MoveMessageBaseChunkbyMessageId<MoveMessagesCommand> {

        private final long folderId;

        MoveToFolderRequest(Context context, MailboxContext mailboxContext, long folderId) {
            super(context, mailboxContext, false);
            this.folderId = folderId;
            AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
            addCommand(new SelectChangedMailsInFolderCommand(context, new SelectChangedMailsInFolderCommand.Params(
                    accountInfo, getFolderState(), folderId, true, MOVE_BIT_INDEX)));
        }

        @Override
        protected MoveMessagesCommand createCommand(String... messageIdsChunk) {
            return new MoveMessagesCommand(getContext(), new MoveMessagesCommand.Params(getMailboxContext(), folderId, messageIdsChunk));
        }

        @Override
        protected void onMessageIdsChunk(String[] messageIdsChunk) {
            addCommand(new SetMessagesFlagCommand(getContext(), SetMessagesFlagCommand.Params.create(MOVE_BIT_INDEX, messageIdsChunk, getLogin())));
        }
    }
}
