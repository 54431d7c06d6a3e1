package ru.pelraro.util.push;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The push updates that a test's application launched (the set-up updates every push transport)
 * run on the transports' one updater thread, which outlives the test. A test that runs the real
 * set-up waits for them in its @After: an update that runs after the test has ended checks Play
 * services against an application Robolectric has already taken down, and Play services keep
 * the manifest's version they read then (none) for the rest of the run.
 */
public final class PushUpdates {

    private PushUpdates() {
    }

    /** Returns once every push update launched so far has run. */
    public static void awaitLaunched() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        PushMessagesTransport.UPDATER_EXECUTOR.execute(done::countDown);
        if (!done.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError("the push updates launched by the test still run");
        }
    }
}
