/*
 * Plugs a folder-keyed sync of string-keyed list items into the shared mail-item sync. The base
 * class drives the sync, and this subclass only supplies a CheckNewSmart checker and the "SYNC"
 * executor.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncSmartCommand extends SyncMailItemsCommand<MailListItem<String>, Long, MailBoxFolder> {

    public SyncSmartCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator, @Nullable SyncObserver<MailListItem<String>> syncObserver, boolean forceRefresh) {
        super(context, params, initiator, syncObserver, forceRefresh);
    }

    public SyncSmartCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator, boolean forceRefresh) {
        super(context, params, initiator, forceRefresh);
    }

    @Override
    protected CheckNewBase<MailListItem<String>, Long, MailBoxFolder> createCheckNew(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        // The base class calls this with the context, params and initiator the command was built
        // with, and each call returns a fresh CheckNewSmart.
        return new CheckNewSmart(context, params, initiator);
    }

    @Override
    public SyncMailItemsCommand copy() {
        // The copy is built through the four-argument constructor, so it keeps the force-refresh
        // flag but not a sync observer given to the original.
        return new SyncSmartCommand(getContext(), getParams(), getInitiator(), isForceRefresh());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor registered under "SYNC", the same name the other sync commands here
        // use.
        return selector.getExecutor("SYNC");
    }

}
