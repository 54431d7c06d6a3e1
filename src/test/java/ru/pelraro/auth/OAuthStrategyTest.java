/*
 * Checks that YahooAuthStrategy, given an account with no token, answers with a sign-in intent
 * rather than a token. It also checks that the provider's OAuth client parameters are packed into
 * that intent.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.OauthParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class OAuthStrategyTest {

    private final OauthParams params = new OauthParams.Builder()
            .setClientId("client").setClientSecret("secret").setRedirectUri("app://oauth").build();

    @Test
    public void withoutTokenTheStrategyAsksTheUserToSignIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Returns the same parameters for any account type, so the intent's contents can be
        // matched against the builder above.
        OauthParamsProvider provider = new OauthParamsProvider() {
            @Override
            public OauthParams getOauthParams(String accountType, Context ctx) {
                return params;
            }
        };

        // The account is freshly built and holds no token, which is the case that leads to the
        // sign-in intent.
        Bundle result = new YahooAuthStrategy(null, provider)
                .authenticate(context, new MailAccount("me@yahoo.example", "yahoo"), new Bundle());

        Intent intent = result.getParcelable("intent");
        assertNotNull(intent);
        assertEquals("me@yahoo.example", intent.getStringExtra("authAccount"));
        // The OAuth parameters travel as a nested bundle under this extra, keyed oauth2_client_id
        // and oauth2_redirect_uri.
        Bundle oauth = intent.getBundleExtra("login_extra_yahoo_refresh_token");
        assertEquals("client", oauth.getString("oauth2_client_id"));
        assertEquals("app://oauth", oauth.getString("oauth2_redirect_uri"));
    }
}
