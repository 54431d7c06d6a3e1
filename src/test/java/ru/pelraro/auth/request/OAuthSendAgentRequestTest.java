/*
 * Runs the OAuth send-agent request against a local HTTP server that sets an Mpop cookie only when
 * the query carries the expected access token. It checks that the request ends in an OK status
 * whose data holds that cookie's value. The request builds its URLs from a HostProvider that
 * starts at the server's base address, adds no platform parameters and does not sign. The server
 * is created inside the test and stopped in the After method.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.DefaultAuthConfigProvider;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.HostProvider;

/**
 * A provider's access token sent to the mail server ends in the session cookie the server sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class OAuthSendAgentRequestTest {

    /**
     * Kept in a field so tearDown can stop it after the test, whether the test passes or fails.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void accessTokenEndsInTheSessionCookie() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi-bin/auth", exchange -> {
            // getQuery returns the decoded query. Any query without the token gets a cookie named
            // Other, so the value "cookie-1" asserted below appears only when the token reached
            // the server.
            boolean tokenSent = exchange.getRequestURI().getQuery().contains("access_token=token-1");
            exchange.getResponseHeaders().add("Set-Cookie", (tokenSent ? "Mpop=cookie-1" : "Other=1") + "; path=/");
            // A length of -1 tells the server there is no response body. close then ends the
            // exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        BackendTestHost.registerNetwork(context);
        // The authenticator configuration is set up with the default provider before the request
        // runs.
        AuthenticatorConfig.init(null, new DefaultAuthConfigProvider());
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        CommandStatus<?> status = (CommandStatus<?>) new GoogleOauth2SendAgentRequest(context, new LocalHost(base), "token-1")
                .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);

        // Only an OK status passes; any other CommandStatus subtype fails here, before the cookie
        // is read.
        assertTrue(status instanceof CommandStatus.OK);
        assertEquals("cookie-1", ((AuthorizeRequestCommand.MpopCookieResult) status.getData()).getCookie());
    }

    /**
     * HostProvider whose URL builder starts from the given base address. The parameter and signing
     * hooks leave the builder untouched, and the user agent is a fixed string.
     */
    private static class LocalHost implements HostProvider {
        private final String base;

        LocalHost(String base) {
            this.base = base;
        }

        @Override public Uri.Builder getUrlBuilder() { return Uri.parse(base).buildUpon(); }
        @Override public void getPlatformSpecificParams(Uri.Builder builder) { }
        @Override public String getUserAgent() { return "test-agent"; }
        @Override public void sign(Uri.Builder builder, SignCreator signCreator) { }
    }
}
