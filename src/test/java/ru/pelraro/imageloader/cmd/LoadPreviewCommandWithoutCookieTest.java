/*
 * Runs LoadPreviewCommandWithoutCookie against a local HttpServer and checks both what was sent
 * and what came back. The server records each request's path and query with its Cookie header,
 * then answers with fixed bytes plus ETag and Cache-Control headers. The test stores an account
 * with an auth token first. A recorded request without that token or a cookie therefore shows the
 * command left the session out, not that no session existed. The server is created before each
 * test and stopped after it.
 */
package ru.pelraro.imageloader.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailApiTokenTypeFactory;

/**
 * A preview loaded without the account's session: no token or cookie goes out, and the ETag and
 * the Cache-Control max-age of the answer come back with the image bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class LoadPreviewCommandWithoutCookieTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back from getAddress to
        // build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request URI includes the query, where a token would appear. getFirst gives null
            // when no Cookie header came, and the concatenation turns that into the text null.
            requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = "PNGDATA".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("ETag", "abc");
            exchange.getResponseHeaders().add("Cache-Control", "public, max-age=60");
            // A known length makes the server send a Content-Length header instead of chunking the
            // body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        BackendTestHost.registerNetwork(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void previewGoesWithoutSessionAndKeepsCacheHeaders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account("user@mail.example", "com.my.mail");
        // A session token stored under the MPOP type, present on the account but expected never to
        // reach the request.
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        AccountManager.get(context).setAuthToken(account, MailApiTokenTypeFactory.MPOP_TOKEN_TYPE, "s3ss10n");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/preview/1.png";

        LoadPreviewCommandWithoutCookie command = new LoadPreviewCommandWithoutCookie(context,
                new LoadPreviewCommand.Params(url, new AccountInfo("user@mail.example"), null), 0);
        CommandStatus<?> status = command.execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // The status text serves as the failure message, so a failed load shows what the command
        // answered.
        assertTrue(String.valueOf(status), NetworkCommand.statusOK(status));
        LoadPreviewCommand.Result result = (LoadPreviewCommand.Result) status.getData();
        assertEquals("abc", result.getEtag());
        // 60 is the max-age taken out of "public, max-age=60", with the public directive passed
        // over.
        assertEquals(60, result.getMaxAge());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = result.getData().toInputStream()) {
            byte[] buffer = new byte[64];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        assertEquals("PNGDATA", bytes.toString("UTF-8"));
        assertEquals(1, requests.size());
        String request = requests.get(0);
        assertTrue(request, request.startsWith("/preview/1.png"));
        assertTrue(request, !request.contains("access_token"));
        // Ending in " null" means the recorded request carried no Cookie header.
        assertTrue(request, request.endsWith(" null"));
    }
}
