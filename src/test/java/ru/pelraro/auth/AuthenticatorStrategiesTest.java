package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.serverapi.MailApiTokenTypeFactory;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The authenticator's strategies as the account framework calls them (its service bound for the
 * app's type): an access token that was dropped is traded for the refresh token the sign-in kept;
 * the phone sign-in's screens sign in through the SMS strategy (a wrong code refused); a Yandex
 * mailbox signs in through its provider's strategy with the token Yandex gave, which it keeps for
 * the token trade; each answer says how the account signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class AuthenticatorStrategiesTest {

    private static final String LOGIN = "user@mail.example";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MailBackendStandIn backend = new MailBackendStandIn();
    /**
     * The account every test signs in or queries; its type is the app's account type that the
     * authenticator is bound for.
     */
    private final Account account = new Account(LOGIN, "com.my.mail");
    private IAccountAuthenticator authenticator;

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "swa", "config_content");

    /**
     * Resolves the service answering ACTION_AUTHENTICATOR_INTENT in the app's package, creates it
     * through Robolectric and wraps its onBind binder. Calls then go through the same
     * IAccountAuthenticator interface the system uses.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void bindAuthenticator() throws Exception {
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        // Takes the first resolved service, so the package is expected to declare a single
        // authenticator.
        String name = app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo.name;
        Service service = Robolectric.buildService((Class<Service>) Class.forName(name), bind).create().get();
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(bind));
        // The app signs in with OAuth tokens: the sign-in server answers with a token pair.
        backend.setConfiguration("1", "{\"auth_flow\": {\"oauth_enabled\": true}}");
        // Loads the configuration just set on the backend and hands it to the test host, so the
        // OAuth flag is in force before any sign-in.
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        backend.addAccount(LOGIN, "secret");
    }

    /** A response that keeps the authenticator's answer, or its error code, in the given bundle. */
    static IAccountAuthenticatorResponse answerInto(Bundle answer) {
        return new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                answer.putAll(value);
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                answer.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
            }
        };
    }

    private Bundle addAccount(Bundle options) throws Exception {
        Bundle answer = new Bundle();
        authenticator.addAccount(answerInto(answer), account.type, AccountManagerWrapper.AUTH_TOKEN_TYPE, null, options);
        return answer;
    }

    /** As a refused request's refresh does (RefreshExternalToken): the kept access token is dropped first. */
    private void dropAccessToken() {
        AccountManager manager = AccountManager.get(app);
        // peekAuthToken reads the stored access token without a network call; invalidating it
        // means the next getAuthToken cannot reuse it.
        manager.invalidateAuthToken(account.type, manager.peekAuthToken(account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE));
    }

    private boolean pings(String accessToken) throws Exception {
        HttpURLConnection ping = (HttpURLConnection) new URL("http://" + backend.getHost()
                + "/api/v1/ping?access_token=" + accessToken).openConnection();
        try {
            return ping.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            ping.disconnect();
        }
    }

    @Test
    public void droppedAccessTokenIsTradedForTheKeptRefreshToken() throws Exception {
        Bundle options = new Bundle();
        options.putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN);
        options.putString("BUNDLE_PARAM_PASSWORD", "secret");
        options.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
        Bundle signedIn = addAccount(options);
        // The sign-in screen adds the account from the answer.
        new BaseAuthDelegate<>().onAuthSucceeded(Robolectric.buildActivity(Activity.class).get(), signedIn);
        String first = signedIn.getString(AccountManager.KEY_AUTHTOKEN);
        // Ending the session on the backend makes the first token useless, as the failing ping
        // shows, so a working token later can only come from a new trade.
        backend.closeSession(LOGIN);
        assertFalse(pings(first));
        dropAccessToken();

        Bundle renewed = new Bundle();
        // Same account, type and empty options as a real refresh; the answer must name the account
        // and carry a token the backend accepts.
        authenticator.getAuthToken(answerInto(renewed), account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE, new Bundle());

        assertEquals(LOGIN, renewed.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertTrue(pings(renewed.getString(AccountManager.KEY_AUTHTOKEN)));
    }

    @Test
    public void refusedRefreshTokenIsABadAuthentication() throws Exception {
        // Adds the account directly with a refresh token the backend never issued, skipping
        // sign-in, so the trade is refused.
        AccountManager.get(app).addAccountExplicitly(account, "secret", null);
        AccountManager.get(app).setAuthToken(account, AuthStrategy.KEY_REFRESH_TOKEN, "unknown");

        Bundle refused = new Bundle();
        authenticator.getAuthToken(answerInto(refused), account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE, new Bundle());

        assertEquals(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, refused.getInt(AccountManager.KEY_ERROR_CODE));
    }

    @Test
    public void sessionCookieIsNoTradeButTheSignIn() throws Exception {
        AccountManager.get(app).addAccountExplicitly(account, "secret", null);
        AccountManager.get(app).setAuthToken(account, AuthStrategy.KEY_REFRESH_TOKEN, "kept");

        Bundle answer = new Bundle();
        // Asks for the session token type rather than the access token type. Even with a refresh
        // token kept, the answer is an intent to sign in that carries the account's login, and no
        // trade happens.
        authenticator.getAuthToken(answerInto(answer), account, AccountManagerWrapper.AUTH_TOKEN_TYPE, new Bundle());

        Intent signIn = answer.getParcelable(AccountManager.KEY_INTENT);
        assertNotNull(signIn);
        assertEquals(LOGIN, signIn.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
    }

    @Test
    public void phoneSignInScreensSignInThroughTheSmsStrategy() throws Exception {
        backend.bindPhone(LOGIN, "+7 900 000-00-01");
        Bundle options = new Bundle();
        options.putString("mailru_accountType", Authenticator.Type.SMS.toString());
        options.putString("sms_phone", "+7 900 000-00-01");

        // Without a code, the SMS strategy answers with an intent for the code screen, whose extra
        // says the code has 6 digits.
        Intent codeScreen = addAccount(options).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(6, codeScreen.getIntExtra("sms_code_size", 0));
        String code = backend.getPhoneCode("+79000000001");
        // Picks a six-digit code sure to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        options.putString("BUNDLE_PARAM_PASSWORD", code.equals("000000") ? "111111" : "000000");
        // The answer to the wrong code carries error code 22 under the errorCode key.
        assertEquals(22, addAccount(options).getInt("errorCode"));
        options.putString("BUNDLE_PARAM_PASSWORD", code);
        Bundle signedIn = addAccount(options);

        assertEquals(LOGIN, signedIn.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertTrue(pings(signedIn.getString(AccountManager.KEY_AUTHTOKEN)));
        assertEquals(Authenticator.Type.SMS.toString(), signedIn.getString("mailru_accountType"));
    }

    @Test
    public void yandexMailboxSignsInWithTheTokenYandexGave() throws Exception {
        backend.addProviderToken(LOGIN, "yandex-token");
        Bundle options = new Bundle();
        options.putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN);
        options.putString("BUNDLE_PARAM_PASSWORD", "yandex-token");
        options.putString("mailru_accountType", Authenticator.Type.YANDEX_OAUTH.toString());
        // The lifetime given at sign-in; the renewed answer must carry the same 7200.
        options.putLong("access_token_expired_time", 7200);
        Bundle signedIn = addAccount(options);

        assertTrue(pings(signedIn.getString(AccountManager.KEY_AUTHTOKEN)));
        assertEquals(Authenticator.Type.YANDEX_OAUTH.toString(), signedIn.getString("mailru_accountType"));
        // The sign-in keeps Yandex's token and its lifetime; a new access token is traded for the
        // token, with the lifetime the sign-in kept.
        new BaseAuthDelegate<>().onAuthSucceeded(Robolectric.buildActivity(Activity.class).get(), signedIn);
        dropAccessToken();
        Bundle renewed = new Bundle();
        authenticator.getAuthToken(answerInto(renewed), account, MailApiTokenTypeFactory.ACCESS_TOKEN_TYPE, new Bundle());
        assertTrue(pings(renewed.getString(AccountManager.KEY_AUTHTOKEN)));
        assertEquals(7200, renewed.getLong("access_token_expired_time"));
    }
}
