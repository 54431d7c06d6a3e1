/*
 * Checks that IMAP provider settings sent by the server are recognised as type 201 and stored with
 * a Robolectric account. It then reads them back unchanged through the delegate and through
 * AccountManager user data under key_provider_info.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
 * The switch to IMAP: provider settings that the server sends with imap and smtp servers (type
 * 201) are kept with the account and read back as sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.AccountsApp.class)
public class ImapProviderInfoSaveTest {

    @Test
    public void serverProviderSettingsAreKeptWithTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("user@imap.example", "com.my.mail");
        AccountManager.get(app).addAccountExplicitly(account, "secret", null);
        String sent = "{\"imap\":[{\"hostname\":\"imap.example\",\"port\":993}],\"smtp\":[{\"hostname\":\"smtp.example\",\"port\":465}]}";
        // JSON with both imap and smtp server lists resolves to type 201.
        assertEquals(201, ProviderInfoTypeResolver.resolveType(sent));

        CredentialsResolveDelegate delegate = ResolveDelegates.createCredentialsDelegate(app);
        // A new account has no provider settings yet, so the lookup returns null before anything
        // is saved.
        assertNull(delegate.findProviderInfo(account));
        // The searcher turns the sent JSON into provider settings, and the delegate stores them
        // with the account.
        delegate.saveProviderInfo(account, new ProviderSearcherImpl().findProvider(sent));

        // Serialising the stored settings must give back exactly the string that was sent. Key
        // order and number formatting are therefore part of what is compared.
        assertEquals(sent, delegate.findProviderInfo(account).serialize());
        assertEquals(sent, AccountManager.get(app).getUserData(account, "key_provider_info"));
    }
}
