/*
 * Counts entries into an account by storing a serialized SlidingValue in the account's user data
 * under the user_entrance_counter key. getCount reads and totals it. increment reads it, adds one
 * and writes it back.
 */
package ru.pelraro.util;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.utils.datastructures.SlidingValue;

public class UserEntranceCounter {

    private final Context context;

    public UserEntranceCounter(Context context) {
        this.context = context;
    }

    public static UserEntranceCounter create(Context context) {
        return new UserEntranceCounter(context);
    }

    public int getCount(String accountName) {
        // The lock is this instance, so calls are serialized only among callers that share one
        // counter. create returns a new instance on every call.
        synchronized (this) {
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
            Account account = new Account(accountName, "com.my.mail");
            String itemLogins = accountManager.getUserData(account, "user_entrance_counter");
            return new SlidingValue(itemLogins).getTotal();
        }
    }

    public void increment(String accountName) {
        synchronized (this) {
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
            Account account = new Account(accountName, "com.my.mail");
            String itemLogins = accountManager.getUserData(account, "user_entrance_counter");
            // The read, increment and write-back happen under one lock so that two increments on
            // the same counter cannot both read the same old value.
            SlidingValue slidingValue = new SlidingValue(itemLogins);
            slidingValue.increment();
            accountManager.setUserData(account, "user_entrance_counter", slidingValue.serialize());
        }
    }
}
