/*
 * Exercises the command framework with Square, a command that squares its int parameter on the
 * selector's COMPUTATION executor and throws for a negative one. The tests cover a mapped future,
 * an observed failure, a command cancelled before it runs, a CommandGroup that gains a command
 * while running, and a SimultaneousCommandGroup with one failing member.
 */
package ru.pelraro.mailbox.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class CommandExecutionTest {

    private static class Square extends Command<Integer, Integer> {
        Square(int value) {
            super(value);
        }

        @Override
        protected Integer onExecute(ExecutorSelector selector) {
            if (getParams() < 0) {
                throw new IllegalArgumentException("negative");
            }
            return getParams() * getParams();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("COMPUTATION");
        }
    }

    @Test
    public void commandRunsOnItsExecutorAndMappedFutureMapsTheResult() throws Exception {
        Square command = new Square(7);
        // map turns the 49 into "=49" on a new future, and the command itself still holds the
        // unmapped 49 afterwards.
        ObservableFuture<String> future = command.execute(ExecutorSelectors.getSelector())
                .map(value -> "=" + value);

        assertEquals("=49", future.getOrThrow(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(49), command.getResult());
    }

    @Test
    public void observerHearsOfTheFailureAndResultTurnsIntoFailure() throws Exception {
        ObservableFuture<Integer> future = new Square(-1).execute(ExecutorSelectors.getSelector());
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Exception> error = new AtomicReference<>();
        // Every callback counts the latch down, so a wrong outcome ends the wait at once and fails
        // on the assertions rather than on the five-second timeout.
        future.observe(Schedulers.immediate(), new ObservableFuture.Observer<Integer>() {
            @Override
            public void onDone(Integer result) {
                latch.countDown();
            }

            @Override
            public void onError(@NonNull Exception e) {
                error.set(e);
                latch.countDown();
            }

            @Override
            public void onCancelled() {
                latch.countDown();
            }
        });

        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(error.get() instanceof IllegalArgumentException);
        Result<Integer, Throwable> result = future.obtainResult().asResult();
        assertTrue(((Result.Failure<Integer, Throwable>) result).getError() instanceof IllegalArgumentException);
    }

    @Test
    public void cancelledCommandIsNotRun() {
        Square command = new Square(3);
        command.cancel();
        // The outcome is read straight after execute with no wait: a command cancelled beforehand
        // ends as ExecutionResult.Exception and never sets a result.
        ObservableFuture<Integer> future = command.execute(new ImmediateSelector());

        assertTrue(future.obtainResult() instanceof ExecutionResult.Exception);
        assertEquals(null, command.getResult());
    }

    @Test
    public void groupRunsCommandsAddedWhileItRuns() throws Exception {
        // The list is synchronized because the group may run on a thread other than the one
        // asserting on the list.
        final List<Object> seen = Collections.synchronizedList(new ArrayList<>());
        CommandGroup group = new CommandGroup() {
            {
                addCommand(new Square(2));
            }

            @Override
            protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws org.json.JSONException {
                T result = super.onExecuteCommand(command, selector);
                seen.add(result);
                // The size check adds Square(3) only after the first result, so the group runs two
                // commands: 2 squared is 4, then 3 squared is 9. Without the check, every finished
                // command would add another.
                if (seen.size() == 1) {
                    addCommand(new Square(3));
                }
                return result;
            }

            @Override
            protected void onExecutionComplete() {
                // The group's own result is the number of commands it ran, 2 here.
                setResult(seen.size());
            }
        };

        assertEquals(2, group.execute(ExecutorSelectors.getSelector()).getOrThrow(5, TimeUnit.SECONDS));
        assertEquals(List.of(4, 9), seen);
    }

    @Test
    public void simultaneousGroupGivesEachCommandsResult() throws Exception {
        Square four = new Square(2);
        Square failing = new Square(-2);
        SimultaneousCommandGroup group = new SimultaneousCommandGroup(four, failing);

        Map<Command<?, ?>, Object> results = group.execute(ExecutorSelectors.getSelector()).getOrThrow(5, TimeUnit.SECONDS);

        // The failing member does not fail the whole group: its key is present with a null value,
        // while the other keeps its 4.
        assertEquals(4, results.get(four));
        assertTrue(results.containsKey(failing));
        assertEquals(null, results.get(failing));
    }

    /**
     * Returns a new ImmediateExecutor for every request, whatever the category, so commands run
     * through this selector never use the shared executors.
     */
    private static class ImmediateSelector implements ExecutorSelector {
        @Override
        public CommandExecutor getExecutor(String category) {
            return new ImmediateExecutor();
        }

        @Override
        public CommandExecutor getDefaultExecutor() {
            return new ImmediateExecutor();
        }
    }
}
