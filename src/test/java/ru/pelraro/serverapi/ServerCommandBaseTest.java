/*
 * CountCommand is a package-private GET request whose UrlPath segments give
 * /api/v1/messages/count. It is authorised as TORNADO_MPOP and sent without platform params, and
 * AuthorizedCommandImplTest also uses it. setUp starts a local HttpServer on a free port that logs
 * each request's URI and Cookie header and replies with whatever answer holds. setUp then points
 * the mail_api scheme and host preferences at that server. run builds a CountCommand for a login
 * and waits up to 20 seconds for its status.
 */
package ru.pelraro.serverapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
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
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.UrlPath;

/**
 * A mail API command run against a local HTTP server that the host override preferences point
 * at: the URL, the session cookie and the tornado {status, body} answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class ServerCommandBaseTest {

    @UrlPath(pathSegments = {"api", "v1", "messages", "count"})
    static class CountCommand extends GetServerRequest<ServerCommandEmailParams, Integer> {
        CountCommand(Context context, ServerCommandEmailParams params) {
            super(context, params);
        }

        @Override
        protected MailAuthorizationApiType getAuthorizationApiType() {
            return MailAuthorizationApiType.TORNADO_MPOP;
        }

        @Override
        protected boolean needPlatformParams() {
            return false;
        }

        @NonNull
        @Override
        protected Integer onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
            try {
                return new JSONObject(response.getText()).getJSONObject("body").getInt("count");
            } catch (JSONException e) {
                throw new PostExecuteException(e);
            }
        }
    }

    private HttpServer server;
    /**
     * Each entry is "<URI> <Cookie header>", which the first test matches by prefix, substring and
     * suffix.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Set by the test thread before each run and read on the server's handler thread, hence
     * volatile.
     */
    private volatile String answer;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Headers.getFirst returns null when no Cookie was sent, and that null ends up as the
            // text "null" in the entry.
            requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            // answer must be set before any request reaches the server, or getBytes is called on
            // null inside the handler.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        context = RuntimeEnvironment.getApplication();
        BackendTestHost.registerNetwork(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ru.pelraro.preference_scheme_mail_api", "http")
                .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:" + server.getAddress().getPort())
                .apply();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private CommandStatus<?> run(String login) throws Exception {
        CountCommand command = new CountCommand(context,
                new ServerCommandEmailParams(new AccountInfo(login), null));
        // Blocks the test thread on the executor's result, for at most 20 seconds.
        return command.execute(ru.pelraro.mailbox.cmd.ExecutorSelectors.getSelector()).getOrThrow(20, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void commandSendsSessionAndReadsTornadoBody() throws Exception {
        Account account = new Account("user@mail.example", "com.my.mail");
        AccountManager accountManager = AccountManager.get(context);
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setAuthToken(account, MailApiTokenTypeFactory.MPOP_TOKEN_TYPE, "s3ss10n");
        // Every answer here arrives with HTTP 200, so success has to come from the status inside
        // the JSON.
        answer = "{\"status\":200,\"body\":{\"count\":5}}";

        CommandStatus<?> status = run("user@mail.example");

        assertTrue(NetworkCommand.statusOK(status));
        assertEquals(5, status.getData());
        assertEquals(1, requests.size());
        String request = requests.get(0);
        // The path comes from UrlPath, and the login is sent as the email query parameter with @
        // encoded as %40.
        assertTrue(request, request.startsWith("/api/v1/messages/count?"));
        assertTrue(request, request.contains("email=user%40mail.example"));
        // The stored token travels as the Mpop cookie, and the Cookie header is the last part of
        // the logged entry.
        assertTrue(request, request.endsWith(" Mpop=s3ss10n"));
    }

    @Test
    public void tornadoErrorStatusAndMissingSessionAreNoSuccess() throws Exception {
        Account account = new Account("user@mail.example", "com.my.mail");
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        AccountManager.get(context).setAuthToken(account, MailApiTokenTypeFactory.MPOP_TOKEN_TYPE, "s3ss10n");
        // Status 500 in the body becomes an ERROR whose data is an ErrorForFlurry carrying
        // body.error, "busy", as its message.
        answer = "{\"status\":500,\"body\":{\"error\":\"busy\"}}";

        CommandStatus<?> error = run("user@mail.example");
        assertTrue(error instanceof CommandStatus.ERROR);
        assertEquals("busy", ((TornadoResponseProcessor.ErrorForFlurry) error.getData()).getMessage());

        // No account exists for this login, so there is no token. The command ends as BAD_SESSION
        // without sending anything, and the count stays at the one request from the first run.
        CommandStatus<?> noSession = run("nobody@mail.example");
        assertTrue(noSession instanceof NetworkCommandStatus.BAD_SESSION);
        assertEquals(1, requests.size());
    }
}
