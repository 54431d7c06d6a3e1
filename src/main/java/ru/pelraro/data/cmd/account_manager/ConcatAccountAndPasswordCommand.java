/*
 * Pairs each given account with the password stored for it in the account manager and drops
 * accounts that have none. The context is passed to the constructor separately from the account
 * list, which serves as the command params. Execution runs on the IPC executor and yields a new
 * list that keeps the order of the input accounts.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.content.AccountAndPassword;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ConcatAccountAndPasswordCommand extends Command<List<Account>, List<AccountAndPassword>> {

    /**
     * Set once in the constructor and used only to obtain the account manager wrapper in
     * onExecute.
     */
    private Context context;

    @Override
    protected @NonNull
    CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }

    @Nullable
    @Override
    protected List<AccountAndPassword> onExecute(ExecutorSelector executorSelector) {
        final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        List<AccountAndPassword> accountsWithPasswords = new ArrayList<AccountAndPassword>();
        for (Account account : getParams()) {
            String password = accountManager.getPassword(account);
            // TextUtils.isEmpty covers both null and "", so an account with no stored password is
            // skipped rather than paired with an empty value. An empty input list yields an empty
            // result.
            if (!TextUtils.isEmpty(password)) {
                accountsWithPasswords.add(new AccountAndPassword(account, password));
            }
        }
        return accountsWithPasswords;
    }

    public ConcatAccountAndPasswordCommand(Context context, List<Account> params) {
        super(params);
        this.context = context;
    }
}
