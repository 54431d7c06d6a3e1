/*
 * Removes the Android account whose name is the given login and whose type is com.my.mail, using
 * the account manager wrapper obtained from the given context. The command carries its two inputs
 * in a Params holder. It runs on the executor the selector returns for the IPC pool and produces
 * no value.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

/**
 * Clears account for provided context and login
 */
public class ClearAccountManagerCommand extends Command<ClearAccountManagerCommand.Params, Void> {
    private static final Log log = Log.getLog(ClearAccountManagerCommand.class);

    public ClearAccountManagerCommand(Params params) {
        super(params);
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        // The account is built with the login as its name and a fixed account type, so only an
        // account of that type with exactly this login is targeted.
        final Account account = new Account(getParams().getLogin(), "com.my.mail");
        final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getParams().getContext());
        // Both trailing arguments are null, so no callback or handler is supplied, and the command
        // returns null whatever the outcome of the removal.
        accountManagerWrapper.removeAccount(account, null, null);
        return null;
    }

    @Override
    protected @NonNull
    CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }

    public static class Params {
        private final Context context;
        private final String login;

        public Params(Context context, String login) {
            this.context = context;
            this.login = login;
        }

        public Context getContext() {
            return context;
        }

        public String getLogin() {
            return login;
        }
    }
}
