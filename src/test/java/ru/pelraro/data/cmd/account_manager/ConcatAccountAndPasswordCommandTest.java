/*
 * Checks ConcatAccountAndPasswordCommand against Robolectric's account manager, where three
 * accounts of one type are registered and one of them has no password. The command gets the
 * accounts in a chosen order and runs on the shared executor selector. The whole result list is
 * then compared, so both the pairing and the order of the output are checked.
 */
package ru.pelraro.data.cmd.account_manager;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.logic.content.AccountAndPassword;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * The accounts of the account manager paired with their stored passwords; an account with no
 * password is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.AccountsApp.class)
public class ConcatAccountAndPasswordCommandTest {

    @Test
    public void accountsComeWithTheirStoredPasswords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Account first = new Account("first@mail.example", "com.my.mail");
        Account second = new Account("second@mail.example", "com.my.mail");
        Account noPassword = new Account("third@mail.example", "com.my.mail");
        AccountManager.get(context).addAccountExplicitly(first, "pass1", null);
        AccountManager.get(context).addAccountExplicitly(second, "pass2", null);
        // The null-password account is put between the other two in the input, so the expected
        // list shows it dropped while first and second keep their order.
        AccountManager.get(context).addAccountExplicitly(noPassword, null, null);

        // The command's result is awaited with a 20-second limit; if that wait fails, the test
        // fails with it.
        List<AccountAndPassword> result = new ConcatAccountAndPasswordCommand(context,
                Arrays.asList(first, noPassword, second))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        assertEquals(Arrays.asList(new AccountAndPassword(first, "pass1"), new AccountAndPassword(second, "pass2")),
                result);
    }
}
