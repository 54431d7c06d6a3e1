/*
 * Runs the pong command end to end against an in-process HTTP server bound to a free loopback
 * port. A stub host provider turns each call into a builder of the test's own URL and adds no
 * platform parameters and no signature, so the request goes exactly where the URL points. Before
 * any command runs, the test registers the OkHttp network service and a no-op analytics in the
 * locator and sets up the authenticator config. The server records the query it receives on the
 * pong path, so the test can check that the query arrives unchanged.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.DefaultAuthConfigProvider;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.utils.Locator;

/**
 * A pong is a plain GET of its URL: a 200 answer is OK whatever the body, any other code an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class SendPongCmdTest {

    /**
     * Builds and executes one pong command on the shared executor selector, waits up to 20
     * seconds, and casts the result to a command status for the statusOK check.
     */
    private static CommandStatus<?> pong(Context context, String url) throws Exception {
        HostProvider host = new HostProvider() {
            @Override
            public Uri.Builder getUrlBuilder() {
                // A fresh builder is parsed from the URL on each call, so nothing appended for one
                // request carries over to the next.
                return Uri.parse(url).buildUpon();
            }

            // Empty, so no platform parameters are added to the URL.
            @Override
            public void getPlatformSpecificParams(Uri.Builder builder) {
            }

            // Empty, so the URL is sent unsigned, exactly as the test wrote it.
            @Override
            public void sign(Uri.Builder builder, SignCreator signCreator) {
            }

            @Override
            public String getUserAgent() {
                return null;
            }
        };
        return (CommandStatus<?>) new SendPongCmd(context, new SendPongCmd.PongCommandParams(new PongUrl(url)), host)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
    }

    @Test
    public void okOnlyWhenTheUrlAnswers200() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system pick a free port; the second 0 asks for the default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pong", exchange -> {
            // The handler runs on the server's thread, so the query goes through an atomic
            // reference and is read after the command completes.
            query.set(exchange.getRequestURI().getQuery());
            // A length of -1 sends headers only, so the 200 answer has an empty body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // The non-200 case: 404 with no body.
        server.createContext("/gone", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Locator.from(context).register(NetworkServiceFactory.class, () -> new OkHttpService(new OkHttpClient()));
            Locator.from(context).register(RequestDurationAnalytics.class, (durationMs, requestName) -> { });
            AuthenticatorConfig.init(null, new DefaultAuthConfigProvider());
            // Built from the port actually bound, which is known only after the server starts.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            assertTrue(NetworkCommand.statusOK(pong(context, base + "/pong?id=7")));
            // The query reached the server unchanged, so the command adds nothing to the URL.
            assertEquals("id=7", query.get());
            assertFalse(NetworkCommand.statusOK(pong(context, base + "/gone")));
        } finally {
            // Stops at once, with no grace period, even when an assertion has failed.
            server.stop(0);
        }
    }
}
