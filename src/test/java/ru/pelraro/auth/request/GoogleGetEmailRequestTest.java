/*
 * Starts a local JDK HTTP server that answers the user info path with a mail address only when the
 * Authorization header carries the expected bearer token. The request's scheme and host
 * preferences are then pointed at that server. The request runs on the app's executor through an
 * OkHttp network service registered in the Locator. The test checks both the OK status and the
 * parsed address, and the server is stopped in finally whatever the outcome.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.utils.Locator;

/**
 * Google sign-in asks Google's user info for the mail address of the access token, sent as a
 * bearer token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class GoogleGetEmailRequestTest {

    @Test
    public void addressOfTheAccessToken() throws Exception {
        // Port 0 lets the system choose a free port. A backlog of 0 asks for the system default.
        HttpServer google = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        google.createContext("/oauth2/v1/userinfo", exchange -> {
            // Any other header value, including a missing header, gets 401 with an empty JSON
            // object. So a request without the exact token cannot reach an OK status with the
            // address.
            boolean bearer = "Bearer token-1".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = (bearer ? "{\"email\":\"user@gmail.com\"}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(bearer ? 200 : 401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        google.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            OkHttpClient client = new OkHttpClient();
            Locator.from(context).register(NetworkServiceFactory.class, () -> new OkHttpService(client));
            // A duration listener that discards every timing, so the request's timing reports go
            // nowhere.
            Locator.from(context).register(RequestDurationAnalytics.class, (durationMs, requestName) -> { });
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("ru.pelraro.preference_scheme_google_apis", "http")
                    .putString("ru.pelraro.preference_host_google_apis", "127.0.0.1:" + google.getAddress().getPort())
                    .apply();

            // The command is run on the shared executor selector, and its result is awaited with a
            // 20-second limit before the assertions.
            CommandStatus<?> status = (CommandStatus<?>) new GoogleGetEmailRequest(context, "token-1")
                    .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

            assertTrue(NetworkCommand.statusOK(status));
            assertEquals("user@gmail.com", ((GetEmailRequest.Result) status.getData()).getEmail());
        } finally {
            // A delay of 0 closes the server at once without waiting for open exchanges, freeing
            // the port.
            google.stop(0);
        }
    }
}
