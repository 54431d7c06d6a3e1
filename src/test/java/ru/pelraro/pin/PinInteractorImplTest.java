/*
 * Drives PinInteractorImpl over a real PinResolverImpl and AccountManagerPinStorage, with one
 * account and PinAccountRepository in the Locator. Results are read from the interactor's channels
 * rather than from return values. Saving 2580 must leave Success in the state channel. Each later
 * check replaces the pin-status value: VALID for the same digits, INVALID for the reversed ones.
 */
package ru.pelraro.pin;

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
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.pin.interactor.PinInteractor;
import ru.pelraro.pin.interactor.PinInteractorImpl;
import ru.pelraro.utils.Locator;

/**
 * The PIN screens' interactor over the resolver and the account storage: the PIN set on one screen is
 * the only one the lock screen accepts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class PinInteractorImplTest {

    @Test
    public void savedPinChecksValidAndAnotherInvalid() {
        Application app = RuntimeEnvironment.getApplication();
        // The single account gives the storage a place to keep the PIN in user data.
        AccountManager.get(app).addAccountExplicitly(new Account("first@pelraro.ru", "com.my.mail"), null, null);
        Locator.from(app).register(PinAccountRepository.class,
                new PinAccountRepository(new BypassAccountManagerWrapper(app)));
        PinInteractorImpl interactor = new PinInteractorImpl(new PinResolverImpl(new AccountManagerPinStorage(app)));

        interactor.savePin(new PinCode("2580"));
        // The value is read straight after the call, so savePin is expected to have published its
        // state before returning.
        assertEquals(PinInteractor.State.Success.INSTANCE, interactor.getStateChannel().getValue());

        interactor.checkPin(new PinCode("2580"));
        assertEquals(CheckPinStatus.VALID, interactor.getPinStatusChannel().getValue());
        // The status channel is read for its latest value only, so this read sees the second
        // check's INVALID, not the earlier VALID.
        interactor.checkPin(new PinCode("0852"));
        assertEquals(CheckPinStatus.INVALID, interactor.getPinStatusChannel().getValue());
    }
}
