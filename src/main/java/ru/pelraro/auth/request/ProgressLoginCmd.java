/*
 * Command group that, while waiting for a login result, walks through a timed chain of progress
 * steps and tells registered listeners which step is current. Each wait uses the current step's
 * timeout; on timeout it moves to the next step and waits again, and once the chain ends it waits
 * with no limit. The current step lives in a field shared by all futures waited on, so a later
 * wait starts from where an earlier one stopped. A cancelled wait stores a CANCELLED status, an
 * interrupted or failed one an ERROR status, and both clear the remaining commands.
 */
package ru.pelraro.auth.request;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nullable;

import ru.pelraro.mailbox.cmd.CancelledException;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

public class ProgressLoginCmd extends CommandGroup implements ProgressObservable<ProgressStep> {
    /**
     * Copy-on-write list, so notifyObservers can iterate while listeners are added or removed from
     * other threads.
     */
    private final CopyOnWriteArrayList<ProgressListener<ProgressStep>> mProgressObservers = new CopyOnWriteArrayList<>();
    /**
     * Starts at CONNECTING and is only advanced, never reset, by timeouts.
     */
    private ProgressStep mCurrentStep = ProgressStep.CONNECTING;

    public ProgressLoginCmd() {
    }

    public ProgressLoginCmd(Command<?, ?>... commands) {
        this();
        for (Command<?, ?> cmd : commands) {
            addCommand(cmd);
        }
    }

    @Override
    public void addObserver(ProgressListener<ProgressStep> listener) {
        mProgressObservers.add(listener);
    }

    public void addObservers(Collection<ProgressListener<ProgressStep>> progressListeners) {
        for (ProgressListener<ProgressStep> progressStepProgressListener : progressListeners) {
            addObserver(progressStepProgressListener);
        }
    }

    @Override
    public List<ProgressListener<ProgressStep>> getObservers() {
        return mProgressObservers;
    }

    @Nullable
    @Override
    protected <T> T getResultFromFuture(ObservableFuture<T> future) {
        T result = null;
        try {
            result = getResultFromAuthorizeRequest(future, mCurrentStep);
            setResult(result);
        } catch (CancelledException | CancellationException e) {
            setErrorResult(new CommandStatus.CANCELLED<T>(), e);
        } catch (InterruptedException | ExecutionException e) {
            setErrorResult(new CommandStatus.ERROR<>(e), e);
        }
        // Null when the wait was cancelled or failed; the error status is already stored as the
        // result.
        return result;
    }

    @Override
    public void notifyObservers(@Nullable ProgressStep step) {
        for (ProgressListener<ProgressStep> observer : mProgressObservers) {
            // Null listeners are skipped rather than failing the whole notification.
            if (observer != null) {
                observer.updateProgress(step);
            }
        }
    }

    @Override
    public void removeObserver(ProgressListener<ProgressStep> listener) {
        mProgressObservers.remove(listener);
    }

    /**
     * Waits for the future step by step, notifying observers of each step; on a step's timeout
     * moves on to the next one, and without a step waits without limit.
     */
    @Nullable
    private <T> T getResultFromAuthorizeRequest(ObservableFuture<T> future, @Nullable ProgressStep step)
            throws ExecutionException, InterruptedException, CancelledException {
        T result;
        try {
            if (step == null) {
                result = super.getResultFromFuture(future);
            } else {
                notifyObservers(step);
                result = future.getOrThrow(step.getTimeout(), TimeUnit.SECONDS);
            }
        } catch (TimeoutException e) {
            // Advances the shared step and retries; from CONNECTING the bounded waits are 1, 2, 2,
            // 5, 5, 10 and 40 seconds, 65 in all, before the null step makes the next call wait
            // without limit.
            result = getResultFromAuthorizeRequest(future, mCurrentStep = step.getNextStep());
        }
        return result;
    }

    private void setErrorResult(CommandStatus<?> status, Exception e) {
        e.printStackTrace();
        setResult(status);
        // Dropping the remaining commands stops the group from continuing after a cancel or error.
        removeAllCommands();
    }

}
