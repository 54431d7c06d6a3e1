package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MoveMailMessagesDbCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;

/**
 * Moves letters of the mailbox to a folder locally and marks them with the change bit the sync
 * sends (4 for a move, 2 for spam and no spam, 8 for an unsubscription). Ends with OK holding the
 * undo of the move, or ERROR with the database's failure.
 */
public class MoveMailMessageCommand extends AuthorizedCommandImpl {

    public MoveMailMessageCommand(Context context, MailboxContext mailboxContext, ReferenceRepoFactory referenceRepoFactory,
                                  long folderId, int changeBitIndex, String[] ids) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        addCommand(new MoveMailMessagesDbCmd(context, new MoveMailMessagesDbCmd.Params(ids, folderId, changeBitIndex,
                accountInfo, getFolderState()), referenceRepoFactory));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> request, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(request, selector);
        if (result instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>) result;
            CommandStatus<?> status = response.isSuccess()
                    ? new CommandStatus.OK<>(response.getUndoHolder())
                    : new CommandStatus.ERROR<>(response.getException());
            setResult(status);
            result = (T) status;
        }
        return result;
    }
}
