package ru.pelraro.util.analytics.logger;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The in-memory log of sent events (for the debug report): repeats of one event are kept apart,
 * up to 100 of them, and different one-time parameters make a different event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventLoggerCacheTest {

    @Test
    public void repeatsAreKeptUpToAHundred() {
        EventLoggerCache cache = new EventLoggerCache();
        Map<String, String> params = Collections.singletonMap("folder", "inbox");
        for (int i = 0; i < 120; i++) {
            cache.logEvent("open", params);
        }
        cache.logEvent("open", params, Collections.singletonMap("first", "true"));

        assertEquals(101, cache.snapshotParams().size());
        cache.clearCaches();
        assertEquals(0, cache.snapshotParams().size());
    }
}
