/*
 * Checks that entrance counts are stored per account, and that a fresh counter reads back what an
 * earlier one wrote.
 */
package ru.pelraro.util;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;

/**
 * The count of a user's entrances over the last days, kept on the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.AccountsApp.class)
public class UserEntranceCounterTest {

    @Test
    public void entrancesAreCountedPerAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // Both accounts are registered with AccountManager first, since the counts are kept on the
        // account.
        AccountManager.get(app).addAccountExplicitly(new Account("user@pelraro.ru", "com.my.mail"), null, null);
        AccountManager.get(app).addAccountExplicitly(new Account("other@pelraro.ru", "com.my.mail"), null, null);
        UserEntranceCounter counter = UserEntranceCounter.create(app);

        counter.increment("user@pelraro.ru");
        counter.increment("user@pelraro.ru");

        // A new counter instance reads 2, so the count does not live only in the instance that
        // incremented it.
        assertEquals(2, UserEntranceCounter.create(app).getCount("user@pelraro.ru"));
        // An account that was never incremented reads zero.
        assertEquals(0, counter.getCount("other@pelraro.ru"));
    }
}
