package ru.pelraro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A push's analytics URL names the event in its third path segment and the account in its seventh;
 * only "open" events are read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAnalyticUrlDataTest {

    @Test
    public void openEventIsRead() {
        PushAnalyticUrlData data = PushAnalyticUrlData.parseUrl(
                "https://push.example/api/v1/open/a/b/c/user@mail.example?push_token_hash=h1&campaign_id=c1");

        assertEquals(new PushAnalyticUrlData("open", "h1", "c1", "user@mail.example"), data);
        assertNull(PushAnalyticUrlData.parseUrl(
                "https://push.example/api/v1/show/a/b/c/user@mail.example?push_token_hash=h1&campaign_id=c1"));
    }
}
