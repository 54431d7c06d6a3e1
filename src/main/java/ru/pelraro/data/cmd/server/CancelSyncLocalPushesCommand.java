/*
 * Removes every periodic sync registered for the local pushes authority, for each account of type
 * "com.my.mail" that AccountManager knows, then reports OK. It takes no params and runs on the
 * executor named "IPC".
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.PeriodicSync;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Drops the periodic local push check that ScheduleLocalPushPollingCmd scheduled through
 * RequestSyncCommand: every periodic sync of the local pushes authority, for every account of the
 * app.
 */
public class CancelSyncLocalPushesCommand extends Command<Void, CommandStatus<?>> {

    /**
     * This is the same account type that AccountManagerSettingsImpl returns. If it differed, no
     * accounts would be found and nothing would be removed.
     */
    private static final String ACCOUNT_TYPE = "com.my.mail";
    private static final String AUTHORITY = "com.my.mail.local_pushes";

    private final Context context;

    public CancelSyncLocalPushesCommand(Context context) {
        super(null);
        // Only the application context is kept, so the command holds no shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
            for (PeriodicSync sync : ContentResolver.getPeriodicSyncs(account, AUTHORITY)) {
                // A periodic sync is identified by its account, its authority and its extras, so
                // passing each sync's own extras removes exactly that entry. With no accounts or
                // no syncs the loops do nothing, and the result is still OK.
                ContentResolver.removePeriodicSync(account, AUTHORITY, sync.extras);
            }
        }
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }
}
