/*
 * Parses a fixed push auth info answer through the request's post-execute step, with no network
 * call. It checks the auth type, the registered flag, and the provider type that the answer's
 * provider name maps to. A network factory and a duration listener that ignores its input are
 * registered in the Locator first.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class PushAuthInfoRequestTest {

    @Test
    public void answerNamesTheProviderThatSignsTheMailboxIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Locator locator = Locator.from(context);
        locator.register(NetworkServiceFactory.class, () -> new OkHttpService(new OkHttpClient()));
        locator.register(RequestDurationAnalytics.class, (durationMs, requestName) -> { });
        // All fields sit inside a "body" object. "auth_type" and "provider" are checked through
        // their mapped values below. "enabled" and "available" are present but not asserted.
        String body = "{\"body\": {\"enabled\": true, \"available\": false, \"auth_type\": \"push\","
                + " \"registered\": true, \"provider\": \"yahoo\"}}";

        // Params carries only the mailbox address. The response is built with status 200, the
        // body's UTF-8 bytes and null as the last argument.
        PushAuthInfoRequest.Result result = new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params("me@yahoo.example"))
                .onPostExecuteRequest(new NetworkCommand.Response(200, body.getBytes(StandardCharsets.UTF_8), null));

        // The string "push" is expected to map to AuthType.PUSH, and "registered": true to
        // isRegistered().
        assertEquals(AuthType.PUSH, result.getAuthType());
        assertTrue(result.isRegistered());
        assertEquals(Authenticator.Type.YAHOO_OAUTH, result.getProvider().getType());
    }
}
