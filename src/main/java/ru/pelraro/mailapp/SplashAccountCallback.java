/*
 * Routes an AccountManager completion callback back to the splash activity: run passes the
 * finished future, together with the captured activity, to
 * SplashScreenActivity.onAddAccountResult.
 */
package ru.pelraro.mailapp;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

public final class SplashAccountCallback implements AccountManagerCallback {
    public final SplashScreenActivity activity;

    public SplashAccountCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public final void run(AccountManagerFuture accountManagerFuture) {
        SplashScreenActivity.onAddAccountResult(this.activity, accountManagerFuture);
    }
}
