/*
 * Checks AdvertisingSerialCommand.of by wrapping OnPool, a probe command that asks the selector
 * for a pool by name and returns the name of the thread it ran on. A request for DATABASE must run
 * there, while a request for ADVERTISING_SYNC must fail through the returned future.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * An advertising command runs through the serial wrapper on other pools, but may not ask for the
 * advertising pool that the wrapper holds.
 */
public class AdvertisingSerialCommandTest {

    /**
     * Passes null to super, so the probe takes no input and only reports where it ran.
     */
    private static class OnPool extends Command<Void, String> {
        private final String pool;

        OnPool(String pool) {
            super(null);
            this.pool = pool;
        }

        @Override
        protected String onExecute(ExecutorSelector selector) {
            return Thread.currentThread().getName();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            // Asks for the named pool directly, so the wrapper sees a request for exactly that
            // pool.
            return selector.getExecutor(pool);
        }
    }

    @Test
    public void advertisingPoolIsRefusedInside() throws Exception {
        String thread = AdvertisingSerialCommand.of(new OnPool("DATABASE"))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        // A thread name starting with the pool name shows the code ran on the requested pool; the
        // name is also the failure message.
        assertTrue(thread, thread.startsWith("DATABASE"));

        try {
            AdvertisingSerialCommand.of(new OnPool("ADVERTISING_SYNC"))
                    .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
            fail("the advertising pool was given out inside the advertising command");
        } catch (ExecutionException e) {
            // The refusal must come as the cause of an ExecutionException from the wait, so the
            // wrapper fails the future rather than throwing from execute, which this catch would
            // not handle.
            assertEquals(IllegalStateException.class, e.getCause().getClass());
        }
    }
}
