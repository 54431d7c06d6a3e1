/*
 * Runs a message-flag change as an authorized command for the mailbox's login and folder, and
 * turns the database handler's reply into a CommandStatus. Each constructor queues one
 * sub-command: either a prepared SetMessagesFlagCommand or an UpdateMailMessageFlag built from the
 * mark operation and the message ids. onExecuteCommand converts each CommonResponse result after
 * the parent has run the command.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.PersistentUndoHolder;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.data.cmd.database.UpdateMailMessageFlag;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class UpdateMarkFlag extends AuthorizedCommandImpl {

    public UpdateMarkFlag(Context context, MailboxContext mailboxContext, SetMessagesFlagCommand flagSetCommand) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));

        addCommand(flagSetCommand);
    }

    public UpdateMarkFlag(Context context, MailboxContext mailboxContext, MarkOperation operation, String[] ids) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));

        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        addCommand(new UpdateMailMessageFlag(context, new UpdateMailMessageFlag.Params(operation,
                ids, accountInfo, getFolderState())));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> request, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(request, selector);

        // Success becomes OK carrying an undo holder, using a new PersistentUndoHolder when the
        // response has none; failure becomes ERROR carrying the response's exception. The status
        // is set as this command's result and also returned in place of the raw response. Results
        // of any other type pass through unchanged.
        if (result instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse response = ((AsyncDbHandler.CommonResponse) result);

            CommandStatus status;
            if (response.isSuccess()) {
                UndoHolder undoHolder = response.getUndoHolder();
                if (undoHolder == null) {
                    undoHolder = new PersistentUndoHolder(getContext());
                }
                status = new CommandStatus.OK<>(undoHolder);
                setResult(status);
            } else {
                status = new CommandStatus.ERROR<>(response.getException());
                setResult(status);
            }
            result = (T) status;
        }

        return result;
    }
}
