/*
 * Runs a single server request that cancels one money transaction for the given mailbox, and
 * copies the request's status onto this command. Callers, such as the group that cancels all
 * pending transactions, can then read the outcome together with the id from getTransactionId.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.CancelTransactionRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class CancelTransactionCmd extends AuthorizedCommandImpl {

    private final String transactionId;

    public CancelTransactionCmd(Context context, MailboxContext mailboxContext, String transactionId) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.transactionId = transactionId;
        // The request is the only child queued, built with the shared data manager for this
        // mailbox.
        addCommand(new CancelTransactionRequest(mContext, new CancelTransactionRequest.Params(
                mailboxContext, CommonDataManager.getInstance(context), transactionId)));
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector es) throws JSONException {
        T result = super.onExecuteCommand(command, es);
        if (command instanceof CancelTransactionRequest) {
            CancelTransactionRequest cancelTransaction = ((CancelTransactionRequest) command);
            // Only the cancel request's status is carried over; other child commands do not change
            // this command's status.
            setCommandStatus((CommandStatus) cancelTransaction.getResult());
        }
        return result;
    }
}
