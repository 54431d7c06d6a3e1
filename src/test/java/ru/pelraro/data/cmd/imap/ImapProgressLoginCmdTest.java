/*
 * Runs the IMAP login step of the sign-in against a GreenMail server. The credentials delegate is
 * built from the password under test, the provider JSON names the server, and ImapProgressLoginCmd
 * wraps a ResolveCredentialsCommand built from both. The login's data is a result string:
 * check_result_ok, check_result_wrong_credentials or check_result_error. A provider without any
 * IMAP server ends in an ERROR status instead.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * The IMAP credential check of the sign-in (CheckProviderInfoCredentialsTask's login step) against
 * a GreenMail server on 127.0.0.1: the login's delegate, the provider's servers, then the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImapProgressLoginCmdTest {

    private static final String LOGIN = "reader@test.example";
    /**
     * The account has the login as its name and the same account type that the other tests here
     * use. It is needed to ask the delegate for the stored password.
     */
    private static final Account ACCOUNT = new Account(LOGIN, "com.my.mail");

    private GreenMail server;

    @Before
    public void startServer() {
        server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
        server.start();
        server.setUser(LOGIN, LOGIN, "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static CredentialsResolveDelegate delegate(String password) {
        // The proxy Configuration answers only isDebugEnabled, with false. Any other method throws
        // and names itself, so if the login starts reading more configuration, the test shows
        // which value is missing.
        Configuration configuration = (Configuration) Proxy.newProxyInstance(Configuration.class.getClassLoader(),
                new Class<?>[] {Configuration.class}, (proxy, method, args) -> {
                    if (method.getName().equals("isDebugEnabled")) {
                        return false;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        // The delegate is created for the default authenticator type, with the given password and
        // a repository that returns the proxy configuration.
        return ResolveDelegates.createDelegate(RuntimeEnvironment.getApplication(), new ConfigurationRepository() {
            @Override
            public Configuration getConfiguration() {
                return configuration;
            }
        }, Authenticator.Type.DEFAULT, password, null);
    }

    /**
     * Builds provider settings with a single endpoint for the given protocol on 127.0.0.1. Passing
     * "smtp" leaves the settings with no IMAP server at all.
     */
    private static ProviderInfo provider(String protocol, int port) throws Exception {
        JSONObject endpoint = new JSONObject().put("hostname", "127.0.0.1").put("port", port);
        return new SerializableProviderInfo(new JSONObject().put("servers",
                new JSONObject().put(protocol, new JSONArray().put(endpoint))));
    }

    private static Object check(CredentialsResolveDelegate delegate, ProviderInfo provider) throws Exception {
        // The same delegate goes both to the login command and to the credentials command inside
        // it. That shared delegate is why a refused password can be seen through it afterwards.
        return new ImapProgressLoginCmd(delegate, null, new ResolveCredentialsCommand(LOGIN, delegate, provider))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(60, TimeUnit.SECONDS);
    }

    @Test
    public void serverTakesTheRightPasswordAndARefusedOneIsForgotten() throws Exception {
        int port = server.getImap().getPort();
        // With the server's own password, the login reports check_result_ok.
        assertEquals("check_result_ok", ((CommandStatus<?>) check(delegate("secret"), provider("imap", port))).getData());

        CredentialsResolveDelegate wrong = delegate("wrong");
        assertEquals("check_result_wrong_credentials", ((CommandStatus<?>) check(wrong, provider("imap", port))).getData());
        // After the server refuses a password, the delegate no longer returns one for the account.
        // A later attempt therefore cannot reuse the refused password.
        assertNull(wrong.getPassword(ACCOUNT, false));
    }

    @Test
    public void providerWithoutImapOrServerOutOfReachIsNoSignIn() throws Exception {
        int port = server.getImap().getPort();
        // When the settings hold only an smtp server, there is no IMAP endpoint to reach. The
        // command ends in an ERROR status and no result string is produced.
        assertTrue(check(delegate("secret"), provider("smtp", port)) instanceof CommandStatus.ERROR);

        // Once the server is stopped, its port refuses connections. The login then reports
        // check_result_error, not wrong credentials.
        server.stop();
        assertEquals("check_result_error", ((CommandStatus<?>) check(delegate("secret"), provider("imap", port))).getData());
    }
}
