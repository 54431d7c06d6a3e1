package ru.pelraro.auth;

import android.accounts.Account;
import android.os.Handler;

/**
 * Hears the writes of one user data key made through an AccountManagerWrapper
 * (AccountManagerWrapper.addUserDataListener). The handler given at creation is the thread the
 * listener wants its work to run on.
 */
public abstract class AccountManagerListener {

    private final Handler handler;

    public AccountManagerListener(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public abstract void onUserDataChanged(Account account, String key, String value);
}
