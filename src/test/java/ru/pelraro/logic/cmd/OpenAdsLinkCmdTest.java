/*
 * Starts a loopback HTTP server that answers every request with a 302, then runs each ad-link
 * command against it and checks the command's result. The server field is the state the methods
 * share: startRedirectingServer creates it and returns the click URL, and tearDown stops it after
 * each test. So a test must call startRedirectingServer before it builds its command.
 * assertStoreRedirect runs the command on the shared executor selector, waits for it, and checks
 * the result's type and data.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.service.OkHttpService;

/**
 * An ad link is followed through the tracker's redirects on a local server until it reaches the
 * store page, which is what the command answers (the new command and the older one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenAdsLinkCmdTest {

    /**
     * Set by startRedirectingServer, which both tests call, and stopped in tearDown.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Delay 0 stops the server at once, so its port is freed before the next test binds a new
        // one.
        server.stop(0);
    }

    private static final String STORE = "https://play.google.com/store/apps/details?id=app.example";

    private String startRedirectingServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Two hops: /click redirects to /hop on the same server, and any other path (here
            // /hop) redirects to the store URL. The command therefore has to follow a chain of two
            // redirects, not just one.
            exchange.getResponseHeaders().add("Location", path.equals("/click") ? base + "/hop" : STORE);
            // A length of -1 sends the redirect with no response body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        // The first hop is built from the port the server actually bound.
        return base + "/click";
    }

    private static void assertStoreRedirect(CommandGroup command) throws Exception {
        // Runs the command on the shared selector and blocks for at most 20 seconds for it to
        // complete.
        command.execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        assertTrue(command.getResult() instanceof OpenAdsLinkCmd.GooglePlayRedirect);
        // The data is the last Location in the chain, the store URL, not the click or hop URL.
        assertEquals(STORE, ((CommandStatus<?>) command.getResult()).getData());
    }

    @Test
    public void redirectsAreFollowedToTheStoreLink() throws Exception {
        String click = startRedirectingServer();
        // The last argument is a listener that ignores the duration and request name it is given.
        assertStoreRedirect(new OpenAdsLinkCmd(RuntimeEnvironment.getApplication(), click,
                new OkHttpService(new OkHttpClient()), (durationMs, requestName) -> { }));
    }

    @Test
    public void olderCommandFollowsTheSameRedirects() throws Exception {
        assertStoreRedirect(new OpenAdsLinkCmdOld(RuntimeEnvironment.getApplication(), startRedirectingServer()));
    }
}
