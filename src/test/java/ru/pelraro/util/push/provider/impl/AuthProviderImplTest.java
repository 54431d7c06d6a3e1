/*
 * Robolectric test that adds an account to the shadowed AccountManager and asks AuthProviderImpl
 * for its service token. Which API is in use is set globally through AuthenticatorConfig.init, so
 * the one provider instance answers differently after each useApi call. The tokens stored on the
 * account then decide the result under each API.
 */
package ru.pelraro.util.push.provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.AuthConfigProvider;
import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.util.push.provider.AuthProvider;

/**
 * The token that push requests of a user are authorized with: the access token under the newer
 * API, the Mpop cookie under the legacy one, none when the account holds no token of that kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.AccountsApp.class)
public class AuthProviderImplTest {

    /**
     * Replaces the global authenticator configuration; only isAuthEnabled varies, while the other
     * settings are fixed to false or an empty URL.
     */
    private static void useApi(boolean authEnabled) {
        AuthenticatorConfig.init(null, new AuthConfigProvider() {
            @Override public boolean isAuthEnabled() { return authEnabled; }
            @Override public String getAuthUrl() { return ""; }
            @Override public boolean isSocialAuthEnabled() { return false; }
            @Override public boolean isDebugMode() { return false; }
            @Override public boolean isCallsAllowed() { return false; }
        });
    }

    @Test
    public void tokenOfTheApiInUse() {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("user@pelraro.ru", "com.my.mail");
        AccountManager accountManager = AccountManager.get(app);
        accountManager.addAccountExplicitly(account, null, null);
        // At first only the access token is stored, under AuthStrategy.KEY_ACCESS_TOKEN.
        accountManager.setAuthToken(account, AuthStrategy.KEY_ACCESS_TOKEN, "access");
        AuthProviderImpl provider = new AuthProviderImpl(app);

        useApi(true);
        assertEquals(new AuthProvider.TokenResult("access", AuthProvider.TokenResult.TokenType.ACCESS_TOKEN),
                provider.getServiceToken("user@pelraro.ru"));

        // With auth disabled the stored access token is not used, so the result is null until a
        // token is stored under the ru.pelraro type.
        useApi(false);
        assertNull(provider.getServiceToken("user@pelraro.ru"));
        accountManager.setAuthToken(account, "ru.pelraro", "mpop");
        assertEquals(new AuthProvider.TokenResult("mpop", AuthProvider.TokenResult.TokenType.MPOP_COOKIE),
                provider.getServiceToken("user@pelraro.ru"));
    }
}
