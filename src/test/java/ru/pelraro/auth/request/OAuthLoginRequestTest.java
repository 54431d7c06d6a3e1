/*
 * Feeds a hand-made 200 response body straight into the OAuth login request's post-execute
 * parsing, with no network call. It checks that the answer's email becomes the login and that its
 * access token is kept. A network factory and a duration listener that ignores its input are
 * registered in the Locator before the request is made.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.OauthParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class OAuthLoginRequestTest {

    /**
     * Fixed OAuth client parameters, used here only to construct the request.
     */
    private final OauthParams params = new OauthParams.Builder()
            .setClientId("client").setClientSecret("secret").setRedirectUri("app://oauth").build();

    @Test
    public void tokenExchangeAnswerGivesLoginAndAccessToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Locator locator = Locator.from(context);
        locator.register(NetworkServiceFactory.class, () -> new OkHttpService(new OkHttpClient()));
        locator.register(RequestDurationAnalytics.class, (durationMs, requestName) -> { });
        // The answer carries only the two fields the assertions read.
        String body = "{\"email\": \"me@gmail.example\", \"access_token\": \"at-1\"}";

        // onPostExecuteRequest is called directly with status 200, the body's UTF-8 bytes and null
        // as the last argument, so only the parsing of the answer is exercised.
        BaseOAuthLoginRequest.Result result = new GoogleOAuthLoginRequest(context, null, "refresh", params)
                .onPostExecuteRequest(new NetworkCommand.Response(200, body.getBytes(StandardCharsets.UTF_8), null));

        assertEquals("me@gmail.example", result.getLogin());
        assertEquals("at-1", result.getAccessToken());
    }
}
