package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/**
 * Runs its commands one after another, each on its own executor, and waits for each before the
 * next. Commands added while the group runs are run too. The group's result is what the subclass
 * sets; a command's result does not become it by itself.
 */
public abstract class TypedCommandGroup<R> extends Command<Void, R> {

    private final Deque<Command<?, ?>> commands = new ArrayDeque<>();

    @Nullable
    private volatile ObservableFuture<?> currentFuture;

    @Nullable
    private volatile ExecutorSelector executionContext;

    public TypedCommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        synchronized (commands) {
            commands.addLast(command);
        }
    }

    /** Makes the command the next one to run. */
    public void addCommandAtFront(Command<?, ?> command) {
        synchronized (commands) {
            commands.addFirst(command);
        }
    }

    /** Drops the commands that have not run yet. */
    public void removeAllCommands() {
        synchronized (commands) {
            commands.clear();
        }
    }

    /** True while commands wait to run after the current one. */
    protected boolean hasMoreCommands() {
        synchronized (commands) {
            return !commands.isEmpty();
        }
    }

    @Nullable
    @Override
    protected R onExecute(ExecutorSelector selector) throws JSONException {
        executionContext = selector;
        Command<?, ?> next;
        while (!isCancelled() && (next = pollCommand()) != null) {
            onExecuteCommand(next, selector);
        }
        onExecutionComplete();
        return getResult();
    }

    /** The selector the group runs its commands with; null until the group runs. */
    @Nullable
    protected ExecutorSelector getExecutionContext() {
        return executionContext;
    }

    @Nullable
    private Command<?, ?> pollCommand() {
        synchronized (commands) {
            return commands.pollFirst();
        }
    }

    /**
     * Runs one command and gives its result; subclasses look at it and may add further commands.
     */
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        ObservableFuture<T> future = command.execute(selector);
        currentFuture = future;
        try {
            return getResultFromFuture(future);
        } finally {
            currentFuture = null;
        }
    }

    /**
     * Waits for the command's result: null if it failed, was cancelled or the wait was
     * interrupted.
     */
    @Nullable
    protected <T> T getResultFromFuture(ObservableFuture<T> future) {
        try {
            return future.getOrThrow();
        } catch (ExecutionException | CancellationException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Called once all commands have run, before the group's result is read. */
    protected void onExecutionComplete() {
    }

    @Override
    protected void onCancelled() {
        ObservableFuture<?> future = currentFuture;
        if (future != null) {
            future.cancel();
        }
    }

    /** Groups only wait for their commands, so they run on the default executor. */
    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getDefaultExecutor();
    }
}
