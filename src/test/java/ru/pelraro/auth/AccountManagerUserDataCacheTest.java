/*
 * Drives the cache against the Robolectric account manager with one real account. Tests write to
 * the manager directly, behind the cache's back, to tell a cached answer from a fresh read.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account user data cache in front of the system account manager: reads are served from the
 * cache until it is cleared, a cached null counts as cached, and writes go through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerUserDataCacheTest {

    private final Account account = new Account("user@pelraro.ru", "com.my.mail");
    private AccountManager accountManager;
    private AccountManagerUserDataCache cache;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        accountManager = AccountManager.get(app);
        accountManager.addAccountExplicitly(account, "secret", null);
        // The cache wraps the native adapter over the same application, so direct manager writes
        // and cache reads share one store.
        cache = new AccountManagerUserDataCache(new AccountManagerUserDataNative(app));
    }

    @Test
    public void readsAreCachedUntilCleared() {
        accountManager.setUserData(account, "type", "DEFAULT");
        assertEquals("DEFAULT", cache.getUserData(account, "type"));

        // Written around the cache: the next read still returns DEFAULT, which shows the value
        // came from the cache.
        accountManager.setUserData(account, "type", "SMS");
        assertEquals("DEFAULT", cache.getUserData(account, "type"));

        cache.clearCache();
        assertEquals("SMS", cache.getUserData(account, "type"));
    }

    @Test
    public void missingValueIsCachedAsNull() {
        assertNull(cache.getUserData(account, "phone_number"));

        // The first read found no value and cached null; setting the value directly does not
        // replace it, so the cache keeps answering null.
        accountManager.setUserData(account, "phone_number", "+100");
        assertNull(cache.getUserData(account, "phone_number"));
    }

    @Test
    public void writesGoThroughToTheAccountManager() {
        cache.setUserData(account, "unread_count", "3");

        assertEquals("3", accountManager.getUserData(account, "unread_count"));
        assertEquals("3", cache.getUserData(account, "unread_count"));
    }

    /**
     * A read with a null account must fail with IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void nullAccountIsRejected() {
        cache.getUserData(null, "type");
    }
}
