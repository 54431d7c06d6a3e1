/*
 * Concrete message sync: plugs CheckNewEmails into SyncMailItemsCommand for MailMessage items
 * keyed by Long ids, with MailBoxFolder as the third type argument.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncMessagesCommand", logCategory = "SYNC")
public class SyncMessagesCommand extends SyncMailItemsCommand<MailMessage, Long, MailBoxFolder> {

    /**
     * Defaults to the STANDARD initiator, which gives MEDIUM priority, and has no observer.
     */
    public SyncMessagesCommand(Context context, LoadMailsParams<Long> bundle) {
        this(context, bundle, RequestInitiator.STANDARD, null);
    }

    public SyncMessagesCommand(Context context, LoadMailsParams<Long> bundle, RequestInitiator initiator, @Nullable SyncObserver observer) {
        super(context, bundle, initiator, observer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public SyncMailItemsCommand copy() {
        return new SyncMessagesCommand(getContext(), getParams(), getInitiator(), getObserver());
    }

    @Override
    protected CheckNewEmails createCheckNew(Context context, LoadMailsParams<Long> bundle, RequestInitiator initiator) {
        return new CheckNewEmails(context, bundle, initiator);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Selects the same SYNC executor the base class already uses.
        return selector.getExecutor("SYNC");
    }


}
