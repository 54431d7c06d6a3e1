/*
 * Writes the transport type of the given mailbox profile into the account manager as user data
 * under the key transport_type. The target is the account named by the profile's login with a
 * fixed account type. The command runs on the IPC executor and returns an empty result.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Saves transport type of provided profile to account manager
 */
public class SaveTransportToAccountManagerCommand extends Command<MailboxProfile, EmptyResult> {
    private final Context context;

    public SaveTransportToAccountManagerCommand(Context context, MailboxProfile params) {
        super(params);
        this.context = context;
    }

    @Override
    protected @NonNull
    CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }

    @Override
    protected EmptyResult onExecute(ExecutorSelector selector) {
        final AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(context);
        final Account account = new Account(getParams().getLogin(), "com.my.mail");
        // Stores the enum constant's name(), so the value can be recovered with valueOf on the
        // same enum type.
        manager.setUserData(account, "transport_type", getParams().getTransportType().name());
        return new EmptyResult();
    }
}
