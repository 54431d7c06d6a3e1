/*
 * Cancels every money attachment stored in the TO_CANCEL state. It first queries the database for
 * those records. Then, in transaction id order, it queues a server cancel request for each record
 * whose account belongs to a known mailbox profile, and marks the rest CANCELED locally. Each
 * server response that is OK or BAD_REQUEST also leads to a local CANCELED update; any other
 * response makes the group finish with an ERROR status instead of OK.
 */
package ru.pelraro.logic.cmd;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByState;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;

public class CancelAllTransactionsCmd extends CommandGroup {

    private final Context context;

    /**
     * Starts true, so a run with nothing to cancel finishes OK. Any failed server cancel sets it
     * to false for the rest of the run.
     */
    private boolean succeeded = true;

    public CancelAllTransactionsCmd(Context context) {
        this.context = context.getApplicationContext();
        addCommand(new SelectAttachMoneyByState(this.context, AttachMoney.State.TO_CANCEL));
    }

    /**
     * Records whose account has no matching profile are not sent to the server; they are marked
     * canceled directly.
     */
    private void cancelMoney(AttachMoney money) {
        MailboxContext ctx = findMailboxContext(money.getAccount());
        if (ctx != null) {
            addCommand(new CancelTransactionCmd(context, ctx, money.getTransactionId()));
        } else {
            markCanceled(money.getTransactionId());
        }
    }

    private void markCanceled(String id) {
        addCommand(new UpdateAttachMoneyInternalState(context, new UpdateAttachMoney.Params<AttachMoney.State>(id, AttachMoney.State.CANCELED)));
    }

    @Nullable
    private MailboxContext findMailboxContext(@Nullable String account) {
        if (account != null) {
            for (MailboxProfile profile : CommonDataManager.getInstance(context).getMailboxProfileList()) {
                if (TextUtils.equals(account, profile.getLogin())) {
                    return BaseMailboxContext.fromAccount(new Account(account, "com.my.mail"), context);
                }
            }
        }
        return null;
    }

    @NonNull
    private Iterable<AttachMoney> sortByTransactionId(List<AttachMoney> list) {
        // The set is ordered by transaction id, so records that share an id collapse into the
        // first one added, and only one cancel is issued for them.
        TreeSet<AttachMoney> sorted = new TreeSet<AttachMoney>(new Comparator<AttachMoney>() {
            @Override
            public int compare(AttachMoney a1, AttachMoney a2) {
                return a1.getTransactionId().compareTo(a2.getTransactionId());
            }
        });
        sorted.addAll(list);
        return sorted;
    }

    private boolean isBadRequest(CommandStatus<?> status) {
        return status instanceof NetworkCommandStatus.BAD_REQUEST;
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector es) throws JSONException {
        R result = super.onExecuteCommand(command, es);
        if (command instanceof SelectAttachMoneyByState) {
            SelectAttachMoneyByState selectCommand = ((SelectAttachMoneyByState) command);
            AsyncDbHandler.CommonResponse<AttachMoney, ?> response = selectCommand.getResult();
            List<AttachMoney> attaches = response.getList();
            if (attaches != null && !attaches.isEmpty()) {
                for (AttachMoney money : sortByTransactionId(attaches)) {
                    cancelMoney(money);
                }
            }
        } else if (command instanceof CancelTransactionCmd) {
            CancelTransactionCmd cancelCommand = (CancelTransactionCmd) command;
            String id = cancelCommand.getTransactionId();
            CommandStatus<?> status = (CommandStatus<?>) cancelCommand.getResult();
            // A BAD_REQUEST answer is treated like success for the local record, which is marked
            // CANCELED. Other statuses leave the record untouched and make the group fail.
            if (NetworkCommand.statusOK(status) || isBadRequest(status)) {
                succeeded &= true;
                markCanceled(id);
            } else {
                succeeded = false;
            }
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        setResult(succeeded ? new CommandStatus.OK<Void>() : new CommandStatus.ERROR<Void>());
    }
}
