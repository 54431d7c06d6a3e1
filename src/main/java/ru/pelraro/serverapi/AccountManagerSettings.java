package ru.pelraro.serverapi;

/**
 * The account manager's settings that authorization reads: the account type the app's accounts
 * are kept under.
 */
public interface AccountManagerSettings {
    String getAccountType();
}
