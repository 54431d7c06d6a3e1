/*
 * Runs commands through a RequestArbiter and checks how it tracks running requests. A command
 * counts as active from the moment it starts until its result is delivered, and reset cancels what
 * is running without stopping later commands. The Request command signals a started latch and then
 * blocks on a release latch the test controls, so a test can look at the arbiter while the command
 * is still inside onExecute.
 */
package ru.pelraro.arbiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.annotation.NonNull;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class RequestArbiterTest {

    /** Waits for its latch, then answers its parameter. */
    private static class Request extends Command<String, String> {
        /**
         * Counted down on entry to onExecute, so the test knows the command is running before it
         * checks the arbiter.
         */
        private final CountDownLatch started = new CountDownLatch(1);
        private final CountDownLatch release;

        Request(String value, CountDownLatch release) {
            super(value);
            this.release = release;
        }

        @Override
        protected String onExecute(ExecutorSelector selector) throws Exception {
            started.countDown();
            release.await();
            return getParams();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("NETWORK");
        }
    }

    /**
     * Polls every 10 ms for at most 5 seconds rather than asserting at once, giving the arbiter
     * time to clear the request after its future has delivered. On timeout it simply returns, and
     * the caller's assertion fails.
     */
    private static void awaitIdle(RequestArbiter arbiter) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (arbiter.hasActiveRequests() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }

    @Test
    public void requestIsActiveUntilItsCommandIsDone() throws Exception {
        RequestArbiter arbiter = new RequestArbiter();
        CountDownLatch release = new CountDownLatch(1);
        Request request = new Request("inbox", release);

        ObservableFuture<String> future = request.execute(arbiter);
        assertTrue(request.started.await(5, TimeUnit.SECONDS));
        assertTrue(arbiter.hasActiveRequests());

        release.countDown();
        assertEquals("inbox", future.getOrThrow(5, TimeUnit.SECONDS));
        awaitIdle(arbiter);
        assertFalse(arbiter.hasActiveRequests());
    }

    @Test
    public void resetCancelsRunningRequestsAndLaterRequestsStillRun() throws Exception {
        RequestArbiter arbiter = new RequestArbiter();
        // This latch is never counted down, so only the reset can end the request.
        Request blocked = new Request("blocked", new CountDownLatch(1));
        ObservableFuture<String> future = blocked.execute(arbiter);
        assertTrue(blocked.started.await(5, TimeUnit.SECONDS));

        arbiter.reset();

        assertFalse(arbiter.hasActiveRequests());
        try {
            future.getOrThrow(5, TimeUnit.SECONDS);
            fail("a reset request must not deliver a result");
        } catch (CancellationException | ExecutionException expected) {
            // cancelled by the reset
        }
        assertTrue(blocked.isCancelled());

        // A latch of count zero lets await return at once, so this command finishes without help.
        CountDownLatch open = new CountDownLatch(0);
        assertEquals("next", new Request("next", open).execute(arbiter).getOrThrow(5, TimeUnit.SECONDS));
    }
}
