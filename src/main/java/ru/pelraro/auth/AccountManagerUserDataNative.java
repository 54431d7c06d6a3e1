/*
 * Keeps an account's user data in the system AccountManager, which it looks up from the
 * application context on every read and write.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * User data read from and written to the system AccountManager itself.
 */
public class AccountManagerUserDataNative implements AccountManagerUserData {

    private final Context context;

    public AccountManagerUserDataNative(Context context) {
        this.context = context;
    }

    /**
     * The manager is fetched anew on each call rather than held in a field.
     */
    private AccountManager accountManager() {
        return AccountManager.get(context.getApplicationContext());
    }

    @Override
    public String getUserData(Account account, String key) {
        // Returns null when the account holds no value under the key.
        return accountManager().getUserData(account, key);
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        accountManager().setUserData(account, key, value);
    }
}
