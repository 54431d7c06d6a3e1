/*
 * Runs the single IMAP commands for appending, checking and clearing straight on an IMAPStore,
 * without a command group or an account. Before each test, a GreenMail server is started and a
 * store is connected to it. Each command gets that store and is run to completion. The test then
 * unwraps the OK data and checks it. The steps depend on their order: the letter is appended,
 * found, then cleared, and after that it is not found.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.mail.imap.IMAPStore;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/** Appending a letter to an IMAP folder, finding it there and clearing the folder, on a GreenMail server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImapFolderCommandsTest {

    private GreenMail server;
    private IMAPStore store;

    @Before
    public void connect() throws Exception {
        server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
        server.start();
        server.setUser("reader@test.example", "reader@test.example", "secret");
        int port = server.getImap().getPort();
        // One plain endpoint with no TLS serves as both the incoming and outgoing server in the
        // credentials, because only IMAP is used here.
        Endpoint imap = new Endpoint("127.0.0.1", port, Endpoint.Auth.NONE);
        Session session = SessionFactory.IMAP.create(new ImapCredentials("reader@test.example", "secret", imap, imap));
        store = (IMAPStore) session.getStore("imap");
        // The commands receive an already connected store, so the connection has to be open before
        // any of them runs. It is closed again in disconnect before the server stops.
        store.connect("127.0.0.1", port, "reader@test.example", "secret");
    }

    @After
    public void disconnect() throws Exception {
        store.close();
        server.stop();
    }

    /**
     * Casting to CommandStatus.OK makes any non-OK status fail the test with a ClassCastException.
     * Only the data of a successful run comes back.
     */
    private Object run(ImapCommand<?, ?> command) throws Exception {
        CommandStatus<?> status = command.execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
        return ((CommandStatus.OK<?>) status).getData();
    }

    @Test
    public void anAppendedLetterIsFoundUntilTheFolderIsCleared() throws Exception {
        // A null session is enough because the letter is only built and written here, never sent
        // through a Transport.
        MimeMessage letter = new MimeMessage((Session) null);
        letter.setFrom(new InternetAddress("friend@test.example"));
        letter.setRecipient(Message.RecipientType.TO, new InternetAddress("reader@test.example"));
        letter.setSubject("Lunch");
        // A fixed sent date keeps the letter's headers the same on every run.
        letter.setSentDate(new Date(1_700_000_000_000L));
        letter.setText("See you at noon");

        run(new ImapAppendMessageToFolderCommand(new ImapAppendMessageToFolderCommand.Params(letter, "INBOX",
                new Flags(Flags.Flag.SEEN)), store, progress -> { }));
        // The check command looks for this letter in the named folder and returns a Boolean. The
        // assertion therefore compares it with true, not with a status.
        assertEquals(true, run(new ImapCheckMessageInFolder(store, new ImapCheckMessageInFolder.Params(letter, "INBOX"))));

        // Clearing the folder removes every letter in INBOX. The same check afterwards must return
        // false.
        run(new ImapClearFolderCommand("INBOX", store));
        assertEquals(false, run(new ImapCheckMessageInFolder(store, new ImapCheckMessageInFolder.Params(letter, "INBOX"))));
    }
}
