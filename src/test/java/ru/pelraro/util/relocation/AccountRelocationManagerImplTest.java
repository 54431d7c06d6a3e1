/*
 * Robolectric tests of AccountRelocationManagerImpl, which manager() builds from a no-accounts key
 * storage and a marker over BypassAccountManagerWrapper. Each manager() call makes new objects
 * over the same application, so what a later instance sees comes from stored state, not from
 * fields of an earlier one. The first test runs with no accounts, and the second adds two accounts
 * to the shadowed AccountManager first.
 */
package ru.pelraro.util.relocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.setup.SetUpBuildConfigDependencies;

/**
 * The relocation key made while there is no account: kept by the app and given again after a
 * restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRelocationManagerImplTest {

    private static AccountRelocationManager manager(Application app) {
        return new AccountRelocationManagerImpl(new AccountRelocationNoAccountsCaseKeyStorageImpl(app),
                new AccountRelocationMarkerImpl(new BypassAccountManagerWrapper(app)));
    }

    @Test
    public void keyMadeWithoutAccountsIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        String key = manager(app).getOrCreateKey();
        // 32 lowercase hex characters, which is 128 bits written in hex.
        assertTrue(key.matches("[0-9a-f]{32}"));

        AccountRelocationManager restarted = manager(app);
        // With no accounts the key still counts as missing, yet getRelocationKey returns the kept
        // key and getOrCreateKey hands back the same value instead of making a new one.
        assertTrue(restarted.isRelocationKeyMissing());
        assertEquals(key, restarted.getRelocationKey());
        assertEquals(key, restarted.getOrCreateKey());
    }

    @Test
    public void accountsWithoutKeyMissItUntilOneIsMade() {
        Application app = RuntimeEnvironment.getApplication();
        SetUpBuildConfigDependencies.configureBuildDependencies();
        Shadows.shadowOf(AccountManager.get(app)).addAccount(new Account("user@mail.example", "com.my.mail"), app.getPackageName());
        Shadows.shadowOf(AccountManager.get(app)).addAccount(new Account("other@mail.example", "com.my.mail"), app.getPackageName());
        assertTrue(manager(app).isRelocationKeyMissing());

        // The key is made on one new manager and its value is dropped; a further new manager then
        // finds it, so a key made while accounts exist is stored too.
        manager(app).getOrCreateKey();
        assertFalse(manager(app).isRelocationKeyMissing());
    }
}
