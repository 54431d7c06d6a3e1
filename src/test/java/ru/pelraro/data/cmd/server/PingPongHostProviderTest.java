package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;

/**
 * With no host set in the preferences, every request starts from the pong address alone: what one
 * request appends does not reach the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class PingPongHostProviderTest {

    @Test
    public void eachRequestStartsFromThePongAddress() {
        BackendTestHost.startFirebase(RuntimeEnvironment.getApplication());
        PingPongHostProvider provider = new PingPongHostProvider(RuntimeEnvironment.getApplication(),
                Uri.parse("https://pong.mail.example/pong"));

        provider.getUrlBuilder().appendPath("first").appendQueryParameter("n", "1");
        Uri second = provider.getUrlBuilder().appendPath("second").build();

        assertEquals("/pong/second", second.getPath());
        assertNull(second.getQueryParameter("n"));
    }
}
