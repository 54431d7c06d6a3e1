package ru.pelraro.auth;

import android.accounts.Account;

import androidx.annotation.NonNull;

/**
 * Specifies the interface to implement in order to be informed of account selection result.
 */
public interface AccountSelectionListener {
    /**
     * Invoked when the account was selected.
     *
     * @param result Selected account.
     */
    void onAccountSelected(@NonNull Account result);

    /**
     * Invoked when account selection was cancelled.
     */
    void onSelectionCancelled();
}
