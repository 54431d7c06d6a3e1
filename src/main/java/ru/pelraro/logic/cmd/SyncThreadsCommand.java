/*
 * Syncs a folder's thread list, keyed by a long id, through the shared mail-item sync with a
 * CheckNewThreads checker. It adds logging around cancellation, the execution result and result
 * delivery, and it does not change their outcome.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncThreadsCommand", logCategory = "SYNC")
public class SyncThreadsCommand extends SyncMailItemsCommand<MailThread, Long, MailBoxFolder> {

    private static final Log log = Log.getLog(SyncThreadsCommand.class);

    public SyncThreadsCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    @Override
    public SyncMailItemsCommand copy() {
        return new SyncThreadsCommand(getContext(), getParams(), getInitiator());
    }

    @Override
    protected CheckNewItemsBase<MailThread, Long, MailBoxFolder> createCheckNew(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        return new CheckNewThreads(context, params, initiator);
    }

    @Override
    protected void onCancelled() {
        // The base cancellation runs first, and the warning is logged after it.
        super.onCancelled();
        log.w("Canceled");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        CommandStatus<?> status = super.onExecute(selector);
        // A null status from the base execution is only logged and is still returned unchanged, so
        // callers must handle null.
        if (status == null) {
            log.w("Status is null");
        }
        return status;
    }

    @Override
    public void setResult(CommandStatus<?> status) {
        // Setting the result and logging it happen under this command's monitor, so another caller
        // that synchronizes on the same instance waits until both are done.
        synchronized (this) {
            super.setResult(status);
            log.d("Setting result " + status);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor registered under "SYNC".
        return selector.getExecutor("SYNC");
    }
}
