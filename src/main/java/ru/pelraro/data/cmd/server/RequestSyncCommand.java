/*
 * Params holds the account, the sync authority, the extras and the interval. onExecute picks the
 * accounts and hands each one to the system's ContentResolver, either as a one-shot request or as
 * a periodic sync. The command returns OK once the loop ends, including when no account of the
 * type exists.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Asks the system to run a sync adapter (the authority) for an account, or for every account of
 * the app when none is named. With a polling interval (seconds) the sync is scheduled to repeat
 * at that interval instead of being run once.
 */
public class RequestSyncCommand extends Command<RequestSyncCommand.Params, CommandStatus<?>> {

    private static final String ACCOUNT_TYPE = "com.my.mail";

    /**
     * The application context, kept for the AccountManager lookup; it is taken in the constructor
     * so that the command holds no activity.
     */
    private final Context context;

    public static class Params {
        @Nullable
        private final Account account;
        private final String authority;
        private final Bundle extras;
        private final long pollingInterval;

        public Params(@Nullable Account account, @NonNull String authority, @NonNull Bundle extras) {
            // An interval of 0 means a one-shot sync.
            this(account, authority, extras, 0);
        }

        public Params(@Nullable Account account, @NonNull String authority, @NonNull Bundle extras, long pollingInterval) {
            this.account = account;
            this.authority = authority;
            this.extras = extras;
            this.pollingInterval = pollingInterval;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            // Extras take no part in equality or in the hash, so two Params with the same account,
            // authority and interval are equal even when their extras differ. The authority must
            // not be null here.
            return pollingInterval == params.pollingInterval && Objects.equals(account, params.account)
                    && authority.equals(params.authority);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, authority, pollingInterval);
        }
    }

    public RequestSyncCommand(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        // A null account widens the request to all accounts of ACCOUNT_TYPE.
        Account[] accounts = params.account != null
                ? new Account[]{params.account}
                : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        for (Account account : accounts) {
            // Any interval above 0, for example 3600, adds a periodic sync that repeats every 3600
            // seconds; 0 or a negative value gives a one-shot request instead.
            if (params.pollingInterval > 0) {
                ContentResolver.addPeriodicSync(account, params.authority, params.extras, params.pollingInterval);
            } else {
                ContentResolver.requestSync(account, params.authority, params.extras);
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
