package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.auth.AccountManagerWrapper;

/**
 * Adds an account to the system account manager with its password and the user data collected by
 * putUserData beforehand.
 */
public class AddAccountToAccountManager {

    private final AccountManagerWrapper accountManager;
    private final Account account;
    private final String password;
    private final Bundle userData = new Bundle();

    public AddAccountToAccountManager(AccountManagerWrapper accountManager, Account account, String password) {
        this.accountManager = accountManager;
        this.account = account;
        this.password = password;
    }

    public AddAccountToAccountManager putUserData(String key, String value) {
        userData.putString(key, value);
        return this;
    }

    /**
     * Returns false where the account manager refused the account (for one, because it is there
     * already).
     */
    public boolean addAccount() {
        return accountManager.addAccountExplicitly(account, password, userData);
    }
}
