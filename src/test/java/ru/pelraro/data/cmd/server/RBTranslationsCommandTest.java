/*
 * Feeds a ready-made 200 response straight into the translations command's response handler, so no
 * request is ever sent, and checks what comes back. The handler reads one portrait string entry
 * out of the nested config document and keeps the raw body as the translations' content. The
 * network service factory and a no-op duration analytics are registered in the application's
 * locator before the command is built.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.translations.Translations;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class RBTranslationsCommandTest {

    @Test
    public void answerGivesItsStringsAndKeepsTheDocument() throws Exception {
        // The strings array sits under config, resources, strings; its one element pairs an
        // orientation with a map holding one key, so exactly one entry is expected.
        String body = "{\"config\": {\"resources\": {\"strings\": ["
                + "{\"orientation\": \"portrait\", \"b\": {\"welcome_title\": \"Hello\"}}]}}}";

        Locator locator = Locator.from(RuntimeEnvironment.getApplication());
        locator.register(NetworkServiceFactory.class, () -> new OkHttpService(new OkHttpClient()));
        // The lambda ignores both the duration and the request name, so timing reports go nowhere.
        locator.register(RequestDurationAnalytics.class, (durationMs, requestName) -> { });

        // onPostExecuteRequest is called directly with status 200, the body's UTF-8 bytes and a
        // null third argument, skipping request execution.
        Translations translations = new RBTranslationsCommand(RuntimeEnvironment.getApplication())
                .onPostExecuteRequest(new NetworkCommand.Response(200, body.getBytes(StandardCharsets.UTF_8), null));

        StringResEntry entry = translations.getStrings().iterator().next();
        assertEquals(1, translations.getStrings().size());
        assertEquals("welcome_title", entry.getKey());
        assertEquals("Hello", entry.getValue());
        assertEquals("portrait", entry.getOrientation());
        // The content must equal the exact input string, so the document is kept as received.
        assertEquals(body, translations.getContent());
    }
}
