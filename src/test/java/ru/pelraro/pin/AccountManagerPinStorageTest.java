/*
 * Robolectric test of AccountManagerPinStorage over two AccountManager accounts, with
 * PinAccountRepository registered in the app's Locator before any storage is built. It saves a PIN
 * once and reads the raw user data back from both accounts. It then builds a second storage and
 * checks digits against what was stored.
 */
package ru.pelraro.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.utils.Locator;

/**
 * The PIN lock's check: a saved PIN is kept encrypted in every account's user data and a later
 * storage (the next start) accepts only the same digits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class AccountManagerPinStorageTest {

    @Test
    public void savedPinIsCheckedAfterRestart() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager accountManager = AccountManager.get(app);
        Account first = new Account("first@pelraro.ru", "com.my.mail");
        Account second = new Account("second@pelraro.ru", "com.my.mail");
        accountManager.addAccountExplicitly(first, null, null);
        accountManager.addAccountExplicitly(second, null, null);
        // The storages receive only the app, so the repository is put into the app's Locator
        // first, before either storage exists.
        Locator.from(app).register(PinAccountRepository.class,
                new PinAccountRepository(new BypassAccountManagerWrapper(app)));

        assertTrue(new AccountManagerPinStorage(app).savePin(new PinCode("1234")));

        // The raw value under mail_pin_code must differ from the plain digits and be the same
        // string on the second account. The second account must also be tagged with the PIN
        // encrypt strategy.
        String encrypted = accountManager.getUserData(first, "mail_pin_code");
        assertNotEquals("1234", encrypted);
        assertEquals(encrypted, accountManager.getUserData(second, "mail_pin_code"));
        assertEquals("PIN", accountManager.getUserData(second, "encrypt_strategy"));

        // A new instance that shares nothing with the saving one except the app. VALID for 1234
        // and INVALID for 4321 therefore have to be worked out from the accounts' stored user
        // data.
        AccountManagerPinStorage restarted = new AccountManagerPinStorage(app);
        assertEquals(CheckPinStatus.VALID, restarted.checkPin(new PinCode("1234")));
        assertEquals(CheckPinStatus.INVALID, restarted.checkPin(new PinCode("4321")));
    }
}
