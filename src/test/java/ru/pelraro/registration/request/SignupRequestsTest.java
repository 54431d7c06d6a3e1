/*
 * Runs the signup commands against a local HTTP server on a loopback port and checks what each
 * command returns. setUp starts the server with a /session context that sets an Mpop cookie. It
 * also starts Firebase through the test host, remembering whether it did so, registers the network
 * layer and points the registration scheme and host preferences at the server. Each test then adds
 * the endpoint its command calls. On success those endpoints answer with JSON whose "body" is a
 * /session URL on the same server, so the cookie the test reads can only come from the command
 * following that URL.
 */
package ru.pelraro.registration.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.DefaultAuthConfigProvider;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.registration.ui.AccountData;

/**
 * Signup steps against a local server: confirming with the entered code, or with the libverify
 * token, ends in the new account's Mpop cookie; a social signup whose token the server has not
 * checked stops for the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class SignupRequestsTest {

    private HttpServer server;
    /**
     * Scheme, loopback host and chosen port; the handlers build the session URL from it so that
     * the command's follow-up request stays on this server.
     */
    private String base;
    private Context context;
    /**
     * True only when startFirebase reported starting the Firebase instance here; tearDown reads it
     * so it deletes only what this class created.
     */
    private boolean ownFirebase;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every success path ends here: the cookie is cookie-1 whatever token the query carries,
        // and the body is empty.
        server.createContext("/session", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "Mpop=cookie-1; path=/");
            respond(exchange, 200, "");
        });
        // Contexts created after start, as each test does, are still served.
        server.start();
        context = RuntimeEnvironment.getApplication();
        // The registration host adds the Firebase instance id.
        ownFirebase = BackendTestHost.startFirebase(context);
        BackendTestHost.registerNetwork(context);
        AuthenticatorConfig.init(null, new DefaultAuthConfigProvider());
        // Registration requests take their scheme and host from these preferences, so they reach
        // the local server; apply updates the in-memory values at once, before the disk write.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ru.pelraro.preference_scheme_registration", "http")
                .putString("ru.pelraro.preference_host_registration", "127.0.0.1:" + server.getAddress().getPort())
                .apply();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        // Other tests start Firebase themselves.
        if (ownFirebase) {
            FirebaseApp.getInstance().delete();
        }
    }

    @Test
    public void codeConfirmationEndsInTheSessionCookie() throws Exception {
        // The HTTP code is 200 either way; the outcome is carried in the JSON status field, 400
        // when the form lacks the code or the registration id.
        server.createContext("/api/v1/user/signup/confirm", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Substring search of the raw form, so the check does not depend on field names or
            // order.
            boolean codeSent = form.contains("1234") && form.contains("reg-1");
            respond(exchange, 200, codeSent
                    ? "{\"status\":200,\"body\":\"" + base + "/session?token=t1\"}"
                    : "{\"status\":400,\"body\":\"{}\"}");
        });
        AccountData data = new AccountData("Ann", "Lee", null, null, "ann", "mail.example", "secret");
        // This id must reach the confirm form, where the handler looks for reg-1.
        data.setId("reg-1");

        CommandStatus<?> status = (CommandStatus<?>) new SignUpWithCookie(context, data, "1234")
                .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);

        assertTrue(status instanceof CommandStatus.OK);
        // cookie-1 is only ever set by /session, so this proves the command requested the URL
        // found in the confirm answer's body.
        assertEquals("cookie-1", ((AuthorizeRequestCommand.MpopCookieResult) status.getData()).getCookie());
    }

    @Test
    public void enteredCaptchaIsConfirmedWithTheSignupCookie() throws Exception {
        // A one-element array lets the handler lambda, run on the server's thread, hand the header
        // back to the test.
        String[] cookie = new String[1];
        server.createContext("/api/v1/user/signup/confirm", exchange -> {
            // getFirst gives null when no Cookie header was sent, which fails the assertion below.
            cookie[0] = exchange.getRequestHeaders().getFirst("Cookie");
            respond(exchange, 200, "{\"status\":200,\"email\":\"ann@mail.example\",\"body\":\"" + base
                    + "/session?token=t2\",\"last_modified\":1}");
        });
        AccountData data = new AccountData("Ann", "Lee", null, null, "ann", "mail.example", "secret");
        data.setId("reg-2");
        // The signup cookie set here is expected in the confirm request's Cookie header under the
        // name mrcu.
        data.setCookie("c-2");

        new CodeCaptchaCmd(context, data, "captcha-2", "1234").execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);

        assertEquals("mrcu=c-2", cookie[0]);
    }

    @Test
    public void libverifyTokenEndsInTheSessionCookie() throws Exception {
        // The libverify command is given this URL directly rather than building it from the
        // preference host.
        server.createContext("/mpop", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // 403 with an empty body when either the libverify token or the registration id is
            // missing from the form.
            respond(exchange, 200, form.contains("lv-1") && form.contains("reg-3")
                    ? "{\"status\":200,\"body\":\"" + base + "/session?token=t3\"}"
                    : "{\"status\":403,\"body\":\"\"}");
        });
        AccountData data = new AccountData("Ann", "Lee", null, null, "ann", "mail.example", "secret");
        data.setId("reg-3");

        CommandStatus<?> status = (CommandStatus<?>) new GetMpopTokenByLibverifyTokenCommandGroup(context, data,
                base + "/mpop", "lv-1").execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);

        assertEquals("cookie-1", ((AuthorizeRequestCommand.MpopCookieResult) status.getData()).getCookie());
    }

    @Test
    public void socialSignupWithAnUncheckedTokenAsksForThePhone() throws Exception {
        // The body is an object with checked false and no session URL, so there is nothing for the
        // command to follow.
        server.createContext("/api/v1/user/signup", exchange ->
                respond(exchange, 200, "{\"status\":200,\"body\":{\"id\":\"reg-2\",\"checked\":false}}"));
        AccountData data = new AccountData("Ann", "Lee", null, null, "ann", "mail.example", "secret");
        // Social signup sends the prepare token; no registration id is set beforehand.
        data.setSignupPrepareToken("prepared-1");

        Result<?, ?> result = new SocialRegistrationCmd(context, data)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);

        // The cast requires a Failure result, and its error must be the phone-required type; a
        // success would fail with a ClassCastException.
        assertTrue(((Result.Failure<?, ?>) result).getError() instanceof SocialRegistrationCmd.PHONE_REQUIRED_STATUS);
    }

    private static void respond(com.sun.net.httpserver.HttpExchange exchange, int code, String text) throws java.io.IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // HttpServer treats -1 as "no body" and 0 as a chunked body of unknown length, so empty
        // text must be sent as -1.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        // Closing the response stream in the try block ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
