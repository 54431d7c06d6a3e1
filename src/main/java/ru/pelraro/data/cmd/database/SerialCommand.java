package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * Runs a command on the sync pool, one serial command after another, and waits there for it to
 * finish; its result is the command's. The command's own steps get their executors from a
 * {@link RestrictedSelector}, which keeps them off the pool this command occupies.
 */
public class SerialCommand<R> extends Command<Command<?, R>, R> {

    SerialCommand(Command<?, R> command) {
        super(command);
    }

    public static <R> SerialCommand<R> of(Command<Void, R> command) {
        return new SerialCommand<>(command);
    }

    public static <R> SerialCommand<R> wrap(Command<?, R> command) {
        return new SerialCommand<>(command);
    }

    @Override
    protected R onExecute(ExecutorSelector selector) throws Exception {
        return getParams().execute(createRestrictedSelector()).getOrThrow();
    }

    @Override
    protected void onCancelled() {
        getParams().cancel();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("SYNC");
    }

    /**
     * The selector the wrapped command runs with.
     */
    @NonNull
    protected ExecutorSelector createRestrictedSelector() {
        return new SyncRestrictedSelector();
    }

    /**
     * Gives the wrapped command the global executors, except those that the serial command itself
     * holds (waiting on them from inside would deadlock).
     */
    public abstract static class RestrictedSelector implements ExecutorSelector {

        @Override
        public CommandExecutor getDefaultExecutor() {
            return ExecutorSelectors.getSelector().getDefaultExecutor();
        }
    }

    static class SyncRestrictedSelector extends RestrictedSelector {
        @Override
        public CommandExecutor getExecutor(String poolId) {
            if ("SYNC".equals(poolId)) {
                throw new IllegalStateException("Don't use the SYNC pool inside of a serial command because of deadlock");
            }
            return ExecutorSelectors.getSelector().getExecutor(poolId);
        }
    }
}
