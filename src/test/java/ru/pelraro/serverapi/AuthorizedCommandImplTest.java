/*
 * A local HttpServer counts requests and answers each one with HTTP 200 and a JSON body whose
 * status is 403. The mail_api scheme and host preferences point at that server. An account gets an
 * MPOP token, and AuthorizedCommandImpl.create wraps the CountCommand from ServerCommandBaseTest
 * for that login. After one blocking run the test checks the stored token, the result type and the
 * request count.
 */
package ru.pelraro.serverapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * A command refused by the local server runs again after the account's token is refreshed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class AuthorizedCommandImplTest {

    /**
     * Created inside the test, so tearDown stops whichever server the test started.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void refusedCommandRunsAgainAfterTokenRefresh() throws Exception {
        // Incremented on the server's handler thread and read on the test thread, hence atomic.
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The refusal lives only in the JSON status, because the HTTP status is always 200.
            byte[] body = "{\"status\":403,\"body\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        BackendTestHost.registerNetwork(context);
        // These two keys send mail_api requests to the local server. apply updates the in-memory
        // preferences at once, so the command built next already sees them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ru.pelraro.preference_scheme_mail_api", "http")
                .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:" + server.getAddress().getPort())
                .apply();
        Account account = new Account("user@mail.example", "com.my.mail");
        AccountManager accountManager = AccountManager.get(context);
        accountManager.addAccountExplicitly(account, null, null);
        // The token is stored under MPOP_TOKEN_TYPE, the same type that peekAuthToken checks
        // afterwards.
        accountManager.setAuthToken(account, MailApiTokenTypeFactory.MPOP_TOKEN_TYPE, "s3ss10n");

        AuthorizedCommandImpl command = AuthorizedCommandImpl.create(context, "user@mail.example", null,
                new ServerCommandBaseTest.CountCommand(context,
                        new ServerCommandEmailParams(new AccountInfo("user@mail.example"), null)));
        // Blocks up to 20 seconds for the whole command, including its retry.
        command.execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // The refresh dropped the refused token; the retry then finds no session and sends nothing.
        assertNull(accountManager.peekAuthToken(account, MailApiTokenTypeFactory.MPOP_TOKEN_TYPE));
        // The actual result is used as the failure message, so a wrong status shows what came
        // back.
        assertTrue(String.valueOf(command.getResult()), command.getResult() instanceof NetworkCommandStatus.BAD_SESSION);
        assertEquals(1, requests.get());
    }
}
