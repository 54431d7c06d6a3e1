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

import ru.pelraro.auth.AccountManagerWrapped;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.BypassAccountManagerWrapper;

/**
 * The count of a user's entrances over the last days, kept on the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserEntranceCounterTest.HostApp.class)
public class UserEntranceCounterTest {

    public static class HostApp extends Application implements AccountManagerWrapped {
        @Override
        public AccountManagerWrapper getAccountManagerWrapper() {
            return new BypassAccountManagerWrapper(this);
        }
    }

    @Test
    public void entrancesAreCountedPerAccount() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.get(app).addAccountExplicitly(new Account("user@pelraro.ru", "com.my.mail"), null, null);
        AccountManager.get(app).addAccountExplicitly(new Account("other@pelraro.ru", "com.my.mail"), null, null);
        UserEntranceCounter counter = UserEntranceCounter.create(app);

        counter.increment("user@pelraro.ru");
        counter.increment("user@pelraro.ru");

        assertEquals(2, UserEntranceCounter.create(app).getCount("user@pelraro.ru"));
        assertEquals(0, counter.getCount("other@pelraro.ru"));
    }
}
