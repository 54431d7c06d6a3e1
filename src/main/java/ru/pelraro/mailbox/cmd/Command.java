package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CancellationException;

/**
 * One unit of work with its parameters and its result. {@link #execute(ExecutorSelector)} runs
 * {@link #onExecute(ExecutorSelector)} on the executor that {@link #selectCodeExecutor} picks and
 * stores what it returns as the result.
 *
 * @param <P> the parameters
 * @param <R> the result
 */
public abstract class Command<P, R> implements Cancelable {

    @Nullable
    private final P params;

    @Nullable
    private volatile R result;

    private volatile boolean cancelled;

    public Command(@Nullable P params) {
        this.params = params;
    }

    public P getParams() {
        return params;
    }

    @Nullable
    public R getResult() {
        return result;
    }

    protected void setResult(@Nullable R result) {
        this.result = result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Marks the command cancelled; a run not yet started is skipped, a running one is told through
     * {@link #onCancelled()}.
     */
    public void cancel() {
        cancelled = true;
        onCancelled();
    }

    protected void onCancelled() {
    }

    @Nullable
    protected abstract R onExecute(ExecutorSelector selector) throws Exception;

    @NonNull
    protected abstract CommandExecutor selectCodeExecutor(ExecutorSelector selector);

    /**
     * Tells which earlier runs may stand for this one; each command runs on its own unless it says
     * otherwise.
     */
    @NonNull
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.Unique();
    }

    /**
     * Starts the command on its executor.
     */
    @NonNull
    public ObservableFuture<R> execute(ExecutorSelector selector) {
        return selectCodeExecutor(selector).execute(this, selector);
    }

    /**
     * Runs the command on the calling thread and stores its result.
     */
    @Nullable
    R run(ExecutorSelector selector) throws Exception {
        if (cancelled) {
            throw new CancellationException(getClass().getSimpleName() + " is cancelled");
        }
        R value = onExecute(selector);
        setResult(value);
        return value;
    }

    /**
     * A task that runs this command once; cancelling the task cancels the command.
     */
    @NonNull
    ObservableFutureTask<R> createTask(final ExecutorSelector selector) {
        return new ObservableFutureTask<R>(() -> run(selector)) {
            @Override
            protected void onCancel() {
                Command.this.cancel();
            }
        };
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{params=" + params + "}";
    }
}
