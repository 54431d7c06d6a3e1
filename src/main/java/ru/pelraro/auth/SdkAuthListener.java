package ru.pelraro.auth;

import android.accounts.Account;

import java.util.List;

/**
 * Hears which accounts a client app signing in through the mail SDK may use
 * ({@link GetActiveAccounts}).
 */
public interface SdkAuthListener {

    /**
     * The accounts the client may sign in with; an internal client is one of the mail apps' own.
     */
    void onSuitableAccounts(List<Account> accounts, boolean internalClient);

    /** The client app is not known. */
    void onUnknownClient();

    /** The check was cancelled or failed. */
    void onCancel();
}
