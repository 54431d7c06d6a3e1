/*
 * Logs events into an EventLoggerCache before any logger exists, then runs
 * SendLogsFromEventLoggerCacheCommand into a Recorder that turns each call into a string. The test
 * compares those strings in order and then checks that the cache is empty.
 */
package ru.pelraro.data.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.util.analytics.logger.EventLoggerCache;

/**
 * Events logged before the analytics loggers were set up reach the logger later, in order, once
 * each, with their one-time parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendLogsFromEventLoggerCacheCommandTest {

    /**
     * Records each call as the event name followed by the string forms of its maps, so both order
     * and content can be checked with one comparison.
     */
    private static class Recorder implements EventLogger {
        final List<String> events = new ArrayList<>();

        @Override
        public void logEvent(String name, Map<String, String> params) {
            // The two-argument form forwards with an empty one-time map, so every ordinary event
            // is recorded the same way.
            logEvent(name, params, Collections.emptyMap());
        }

        @Override
        public void logEvent(String name, Map<String, String> params, Map<String, String> oneTimeParams) {
            // For example, "open" with screen=list and no one-time parameters is recorded as
            // "open{screen=list}{}".
            events.add(name + params + oneTimeParams);
        }

        @Override
        public void logRadarEvent(String name, Map<String, String> params) {
            events.add("radar:" + name + params);
        }

        @Override
        public void startSession(Context context) {
        }

        @Override
        public void endSession(Context context) {
        }
    }

    @Test
    public void cachedEventsAreReplayedOnceInOrder() throws Exception {
        EventLoggerCache cache = new EventLoggerCache();
        cache.logEvent("open", Collections.singletonMap("screen", "list"));
        cache.logEvent("send", Collections.emptyMap(), Collections.singletonMap("first", "1"));
        cache.logRadarEvent("sync", Collections.singletonMap("ms", "20"));
        Recorder recorder = new Recorder();

        // The command runs on the app's executor, and getOrThrow waits up to 20 seconds for it to
        // finish.
        new SendLogsFromEventLoggerCacheCommand(recorder, cache)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // Ordinary and radar events come out in the order they were logged, and the one-time map
        // reaches only "send".
        assertEquals(List.of("open{screen=list}{}", "send{}{first=1}", "radar:sync{ms=20}"), recorder.events);
        // After the replay the cache holds no ordinary or radar parameters.
        assertTrue(cache.snapshotParams().isEmpty());
        assertTrue(cache.snapshotRadarParams().isEmpty());
    }
}
