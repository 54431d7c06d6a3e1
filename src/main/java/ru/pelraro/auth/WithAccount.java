package ru.pelraro.auth;

import android.accounts.Account;

import androidx.core.util.Consumer;

import ru.pelraro.utils.Function;

/**
 * A call on one account, handed to the wrappers' account fallback either as a function of the
 * account (runWithAccountFallback) or as a consumer of it (acceptWithAccountFallback).
 */
interface WithAccount<T> extends Function<Account, T>, Consumer<Account> {

    T withAccount(Account account);

    @Override
    default T apply(Account account) {
        return withAccount(account);
    }

    @Override
    default void accept(Account account) {
        withAccount(account);
    }
}
