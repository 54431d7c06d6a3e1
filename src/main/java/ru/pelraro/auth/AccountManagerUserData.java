package ru.pelraro.auth;

import android.accounts.Account;

/**
 * Reads and writes the user data that the account manager keeps for an account.
 */
public interface AccountManagerUserData {

    String getUserData(Account account, String key);

    void setUserData(Account account, String key, String value);
}
