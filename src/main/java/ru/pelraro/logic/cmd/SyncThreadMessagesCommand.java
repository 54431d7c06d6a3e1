/*
 * Syncs the messages of one thread, keyed by a string id, by plugging a CheckNewThreadMessages
 * checker into the shared mail-item sync and running it on the "SYNC" executor.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncThreadMessagesCommand", logCategory = "SYNC")
public class SyncThreadMessagesCommand extends SyncMailItemsCommand<MailMessage, String, MailThread> {

    public SyncThreadMessagesCommand(Context context, LoadMailsParams<String> params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    @Override
    public SyncMailItemsCommand copy() {
        // The copy is rebuilt from the same context, params and initiator, which is all the state
        // this class passes to its constructor.
        return new SyncThreadMessagesCommand(getContext(), getParams(), getInitiator());
    }

    @Override
    protected CheckNewItemsBase<MailMessage, String, MailThread> createCheckNew(Context context, LoadMailsParams<String> params, RequestInitiator initiator) {
        // The return type narrows the base signature to CheckNewItemsBase and hands back a new
        // CheckNewThreadMessages.
        return new CheckNewThreadMessages(context, params, initiator);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Shares the "SYNC" executor with the other sync commands.
        return selector.getExecutor("SYNC");
    }
}
