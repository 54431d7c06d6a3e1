/*
 * Runs the IMAP append command group against a real GreenMail IMAP server, with a Robolectric
 * account standing in for the signed-in user. Each test starts its own server and stores the
 * account with a given password. It also stores provider JSON that points IMAP at that server. It
 * then runs the group and reads the status it returns. The right password ends in OK and the
 * letter reaches the server. A refused sign-in ends in BAD_SESSION and nothing is stored.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import java.util.concurrent.TimeUnit;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import ru.pelraro.BackendTestHost;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * An IMAP group signs in with the account's saved password and the server of its saved provider
 * (a GreenMail server on 127.0.0.1), then runs its commands: here an append to INBOX.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.AccountsApp.class)
public class ImapCommandGroupTest {

    private static final String LOGIN = "reader@test.example";

    private GreenMail server;

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port. Each test then reads the real port back from
        // server.getImap(), so the tests never depend on a fixed port.
        server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
        server.start();
        // The login also serves as the user's address, and "secret" is the only password the
        // server accepts.
        server.setUser(LOGIN, LOGIN, "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Object appendWithPassword(String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account(LOGIN, "com.my.mail");
        AccountManager accountManager = AccountManager.get(app);
        // The password is saved with the account, so the group reads it from there and not from
        // any argument.
        accountManager.addAccountExplicitly(account, password, null);
        // This JSON is kept under key_provider_info and is where the group finds its IMAP host and
        // port. SSL and STARTTLS are turned off because GreenMail listens here with plain IMAP.
        accountManager.setUserData(account, "key_provider_info", "{\"servers\":{\"imap\":[{\"hostname\":\"127.0.0.1\",\"port\":"
                + server.getImap().getPort() + ",\"ssl\":false,\"starttls\":false}]}}");
        MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()));
        message.setSubject("Lunch");
        message.setText("See you at noon");
        // The group is given the folder name, the letter, a SEEN flag and the login, and is run on
        // the app's executor. The test waits up to 30 seconds for the status, so a hung connection
        // fails the test and does not block it.
        return new ImapAppendMessageToFolderCommandGroup(app, null, "INBOX", message, new Flags.Flag[]{Flags.Flag.SEEN}, LOGIN, null)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
    }

    @Test
    public void letterIsAppendedToTheFolder() throws Exception {
        assertTrue(appendWithPassword("secret") instanceof CommandStatus.OK);
        assertEquals("Lunch", server.getReceivedMessages()[0].getSubject());
    }

    @Test
    public void refusedSignInEndsInBadSession() throws Exception {
        // A wrong password must stop the group before it appends anything, so the server's mailbox
        // stays empty.
        assertTrue(appendWithPassword("wrong") instanceof NetworkCommandStatus.BAD_SESSION);
        assertEquals(0, server.getReceivedMessages().length);
    }
}
