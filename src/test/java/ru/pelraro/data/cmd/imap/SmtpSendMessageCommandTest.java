/*
 * Sends letters over SMTP with SmtpSendMessageCommand to a GreenMail SMTP server. Each test builds
 * credentials for that server and a message on an SMTP session, runs the command, and reads its
 * status and what the server received. The right password ends in OK with one delivered letter. A
 * wrong password ends in ERROR and nothing is delivered.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/** Sending over SMTP to a GreenMail server on this machine (127.0.0.1, a free port). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmtpSendMessageCommandTest {

    private GreenMail server;

    @Before
    public void startServer() {
        // Port 0 gives the server a free port, which send reads back through getSmtp().
        server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        server.start();
        server.setUser("sender@test.example", "sender@test.example", "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private CommandStatus<?> send(String password, String subject) throws Exception {
        // A plain endpoint is used for both server roles in the credentials, because GreenMail
        // speaks SMTP here without TLS.
        Endpoint smtp = new Endpoint("127.0.0.1", server.getSmtp().getPort(), Endpoint.Auth.NONE);
        ImapCredentials credentials = new ImapCredentials("sender@test.example", password, smtp, smtp);
        // The message is built on a session from the SMTP factory, using the same credentials the
        // command then sends with.
        MimeMessage message = new MimeMessage(SessionFactory.SMTP.create(credentials));
        message.setFrom(new InternetAddress("sender@test.example"));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress("friend@test.example"));
        message.setSubject(subject);
        message.setText("See you at noon");
        // The command receives the message, the credentials and 0 as its last argument. The test
        // waits up to 30 seconds for the status.
        return new SmtpSendMessageCommand(message, credentials, 0)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
    }

    @Test
    public void letterReachesTheRecipientsMailbox() throws Exception {
        assertTrue(send("secret", "Lunch") instanceof CommandStatus.OK);

        // GreenMail returns received letters as jakarta.mail messages, even though the app builds
        // them with javax.mail.
        jakarta.mail.internet.MimeMessage[] received = server.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("Lunch", received[0].getSubject());
        // The recipient the server saw must be the one set on the message.
        assertEquals("friend@test.example", received[0].getAllRecipients()[0].toString());
    }

    @Test
    public void refusedLoginEndsInError() throws Exception {
        // When the server refuses the login, the command ends in ERROR and no letter is stored.
        assertTrue(send("wrong", "Lunch") instanceof CommandStatus.ERROR);
        assertEquals(0, server.getReceivedMessages().length);
    }
}
