/*
 * Checks that loggers find their tag from LogConfig through the class hierarchy and that long
 * messages are truncated. Before each test a recording handler is installed; it stores each
 * event's tag and message as a TestEvent with the identity part normalized. Each assertion commits
 * the shared log first, then checks that the expected events are among those recorded.
 */
package ru.pelraro.util.log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The log's background thread sets its priority through android.os.Process: Robolectric hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogTest extends TestCase {

    public static final String MAIL_APPLICATION_IDENTITY = Log.DBG_TAG_DEFAULT + "@identity";

    private TestableLogHandler mLogHandler;


    private TestEvent event(String tag, String msg) {
        return new TestEvent(tag, msg);
    }

    /**
     * Cycles 'a' to 'y' via i % 25, so a 27-char result ends in "yab".
     */
    private String generateLogMsg(int msgLenght) {
        StringBuilder builder = new StringBuilder(msgLenght);
        for (int i = 0; i < msgLenght ; i++) {
            int mod = i % 25;
            char ch = (char)('a' + mod);
            builder.append(ch);
        }
        return builder.toString();
    }

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        // Replaces the shared handler list on each run, so events logged by earlier tests don't
        // reach this recorder.
        Log.setHandlers(Collections.<LogHandler>singletonList(mLogHandler = new TestableLogHandler()));
    }

    @Test
    public void testConfigInfoInInherited() {
        //arrange
        @LogConfig(logTag = "A")
        class A {};
        // B has no annotation, so the tag must come from A through the superclass walk.
        class B extends A {};

        //act
        Log.getLog(new B()).i("Test");

        //assert
        mLogHandler.assertEventsLogged(event("A" + "@identity", "Test"));
    }

    @Test
    public void testConfigInfoInShadowed() {
        //arrange
        @LogConfig(logTag = "A")
        class A {};
        class B extends A {};
        // C's own annotation is found before A's.
        @LogConfig(logTag = "C")
        class C extends B {};

        //act
        Log.getLog(new C()).i("Test");

        //assert
        mLogHandler.assertEventsLogged(event("C" + "@identity", "Test"));
    }

    @Test
    public void testConfigInfoInSimpleCase() {
        //arrange
        @LogConfig(logTag = "A")
        class A {};

        //act
        Log.getLog(new A()).i("Test");

        //assert
        mLogHandler.assertEventsLogged(event("A" + "@identity", "Test"));
    }

    /**
     * With no LogConfig anywhere, the default tag is used.
     */
    @Test
    public void testConfigInfoOnObject() {
        //act
        Log.getLog(new Object()).i("Test");

        //assert
        mLogHandler.assertEventsLogged(event(Log.DBG_TAG_DEFAULT + "@identity", "Test"));
    }

    @Test
    public void testLogMessageExceedLimit() {

        // arrange
        Log log = Log.getLog(new Object());
        // 6464 chars, 64 over the limit, so the recorded message should be the first 6400.
        String msgMask = generateLogMsg(100*64+64);

        //act
        log.i(msgMask);

        //assert
        mLogHandler.assertEventsLogged(event(Log.DBG_TAG_DEFAULT + "@identity", msgMask.substring(0, 100*64)));
    }

    private static class TestEvent {

        private final String mMsg;
        private final String mTag;

        private TestEvent(String tag, String msg) {
            mTag = excludeIdentity(tag);
            mMsg = msg;
        }

        private String excludeIdentity(String tag) {
            if (tag.contains("@")) {
                return tag.substring(0, tag.indexOf('@')) + LogTest.MAIL_APPLICATION_IDENTITY.substring(Log.DBG_TAG_DEFAULT.length());
            }
            return tag;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TestEvent testEvent = (TestEvent)o;

            if (mTag != null? !mTag.equals(testEvent.mTag) : testEvent.mTag != null) return false;
            return !(mMsg != null? !mMsg.equals(testEvent.mMsg) : testEvent.mMsg != null);

        }

        @Override
        public int hashCode() {
            int result = mTag != null? mTag.hashCode() : 0;
            result = 31 * result + (mMsg != null? mMsg.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "{tag:" + mTag + ", msg:" + mMsg + "}";
        }
    }

    private class TestableLogHandler implements LogHandler {

        private final List<TestEvent> mEvents = new ArrayList<TestEvent>();

        /**
         * Only containment is checked; order and extra events are ignored. commit() runs before
         * the recorded list is read.
         */
        public void assertEventsLogged(TestEvent ... events) {
            Log.commit();
            synchronized (mEvents) {
                Assert.assertTrue(mEvents.containsAll(Arrays.asList(events)));
            }
        }

        void clear() {
            mEvents.clear();
        }

        @Override
        public void commit() {

        }

        @Override
        public void log(Event event) {
            // Locked because log() and the assertion may run on different threads.
            synchronized (mEvents) {
                mEvents.add(new TestEvent(event.getTag(), event.getMessage()));
            }
        }
    }

}
