/*
 * Runs a set of commands side by side and folds their outcomes into one result. Commands go into a
 * list guarded by its own lock, and onExecute and onCancelled each work on a copy of it, so a
 * command added after the copy is taken is not part of that run or cancel. onExecute starts every
 * command first and only then collects results in the order the commands were added, which lets
 * them run together. A subclass turns the command-to-result map into the group's result through
 * toResultMap, and an optional callback hears of each command as it ends.
 */
package ru.pelraro.mailbox.cmd;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts all its commands at once, waits for all of them and makes the group's result from the
 * results of all.
 */
public abstract class BaseSimultaneousCommandGroup<R> extends TypedCommandGroup<R> {

    private final List<Command<?, ?>> simultaneousCommands = new ArrayList<>();

    @Nullable
    private Scheduler callbackScheduler;

    @Nullable
    private SingleCommandCallback commandCallback;

    public BaseSimultaneousCommandGroup() {
    }

    public BaseSimultaneousCommandGroup(Command<?, ?>... commands) {
        for (Command<?, ?> command : commands) {
            addSimultaneousCommand(command);
        }
    }

    public void addSimultaneousCommand(Command<?, ?> command) {
        synchronized (simultaneousCommands) {
            simultaneousCommands.add(command);
        }
    }

    /** The callback hears of each command through the scheduler as soon as it ends. */
    public void setCommandCallback(Scheduler scheduler, SingleCommandCallback callback) {
        this.callbackScheduler = scheduler;
        this.commandCallback = callback;
    }

    protected abstract R toResultMap(Map<Command<?, ?>, ResultHolder> source);

    @Nullable
    @Override
    protected R onExecute(ExecutorSelector selector) {
        List<Command<?, ?>> commands;
        synchronized (simultaneousCommands) {
            commands = new ArrayList<>(simultaneousCommands);
        }
        // Insertion order keeps results in the order commands were added; a command added twice is
        // started twice but only its later future is kept.
        Map<Command<?, ?>, ObservableFuture<?>> futures = new LinkedHashMap<>();
        for (Command<?, ?> command : commands) {
            futures.put(command, start(command, selector));
        }
        Map<Command<?, ?>, ResultHolder> results = new LinkedHashMap<>();
        for (Map.Entry<Command<?, ?>, ObservableFuture<?>> entry : futures.entrySet()) {
            // Once the group is cancelled, each remaining future is cancelled and left out of the
            // map, so toResultMap sees only the results collected before that.
            if (isCancelled()) {
                entry.getValue().cancel();
            } else {
                results.put(entry.getKey(), new ResultHolder(getResultFromFuture(entry.getValue())));
            }
        }
        setResult(toResultMap(results));
        return getResult();
    }

    private <T> ObservableFuture<T> start(final Command<?, T> command, ExecutorSelector selector) {
        ObservableFuture<T> future = command.execute(selector);
        // Read once, so the command reports to the callback that was set when it started; a run
        // that gives no value is reported with null.
        final SingleCommandCallback callback = commandCallback;
        if (callback != null) {
            Scheduler scheduler = callbackScheduler != null ? callbackScheduler : Schedulers.immediate();
            future.observeDoneResult(scheduler,
                    result -> callback.onCommandResult(command, result.getOrElse(error -> null)));
        }
        return future;
    }

    @Override
    protected void onCancelled() {
        List<Command<?, ?>> commands;
        synchronized (simultaneousCommands) {
            commands = new ArrayList<>(simultaneousCommands);
        }
        for (Command<?, ?> command : commands) {
            command.cancel();
        }
    }
}
