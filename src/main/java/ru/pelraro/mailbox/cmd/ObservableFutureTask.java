/*
 * Wraps a FutureTask and tells listeners when it finishes. Observers registered through observe,
 * observeResult or observeDoneResult become listeners kept under a lock until the task's done()
 * hook fires, on whichever thread ended the task: the one running it or the one cancelling it.
 * That hook snapshots the listeners, computes one ExecutionResult and gives it to each; a listener
 * added after completion gets the result at once on the adding thread. Each listener wrapper posts
 * the matching observer call to its own scheduler, and await uses the same list to resume a
 * suspended coroutine.
 */
package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A {@link FutureTask} whose end is told to the observers registered on it, each through its own
 * scheduler.
 */
public class ObservableFutureTask<R> extends ObservableFutureWithMapping<R> implements RunnableFuture<R> {

    /**
     * Makes the isDone check plus add atomic against the copy-and-clear in notifyListeners, so no
     * listener added before completion is missed.
     */
    private final Object lock = new Object();

    private final List<Listener<R>> listeners = new ArrayList<>();

    private final FutureTask<R> task;

    public ObservableFutureTask(Callable<R> callable) {
        // FutureTask calls done() once after it completes, fails or is cancelled, so every ending
        // reaches notifyListeners.
        task = new FutureTask<R>(callable) {
            @Override
            protected void done() {
                notifyListeners();
            }
        };
    }

    /** Called when the future is cancelled, before the observers hear of it. */
    protected void onCancel() {
    }

    @Override
    public void run() {
        task.run();
    }

    /**
     * Returns false when the task had already ended, as FutureTask.cancel does.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Runs on every call, even when the task has already ended and task.cancel returns false.
        onCancel();
        return task.cancel(mayInterruptIfRunning);
    }

    @Override
    public void cancel() {
        // true lets the thread running the callable be interrupted.
        cancel(true);
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled();
    }

    @Override
    public boolean isDone() {
        return task.isDone();
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        return task.get();
    }

    @Override
    public R get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return task.get(timeout, unit);
    }

    @Override
    public R getOrThrow() throws InterruptedException, ExecutionException {
        return task.get();
    }

    @Override
    public R getOrThrow(long timeout, @NonNull TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return task.get(timeout, timeUnit);
    }

    /**
     * Waits for the end of the run and tells how it ended.
     */
    @NonNull
    @Override
    public ExecutionResult<R> obtainResult() {
        try {
            // task.get() gives null for a callable that returned null.
            return new ExecutionResult.Success<>(task.get());
        } catch (ExecutionException e) {
            // The callable's own throwable is unwrapped here, e.g. an IOException thrown by the
            // command becomes Exception(IOException) rather than an ExecutionException.
            return new ExecutionResult.Exception<>(e.getCause());
        } catch (CancellationException e) {
            return new ExecutionResult.Cancelled<>(e);
        } catch (InterruptedException e) {
            // Only the waiting thread was interrupted; the run itself may still be going, so this
            // result does not mean the task ended.
            return new ExecutionResult.Interrupted<>(e);
        }
    }

    @Override
    public Object await(@NonNull Continuation<? super ExecutionResult<R>> continuation) {
        synchronized (lock) {
            // Registered under the lock so the task cannot finish between the check and the add;
            // the intercepted continuation resumes on its dispatcher with the ExecutionResult as
            // its value.
            if (!task.isDone()) {
                final Continuation<? super ExecutionResult<R>> intercepted = IntrinsicsKt.intercepted(continuation);
                listeners.add(intercepted::resumeWith);
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        // Already done, so obtainResult returns without blocking and the coroutine does not
        // suspend.
        return obtainResult();
    }

    @Override
    public ObservableFuture<R> observe(Scheduler scheduler, ObservableFuture.Observer<R> observer) {
        addListener(new ScheduledObserver(scheduler, observer));
        return this;
    }

    @Override
    public ObservableFuture<R> observeResult(Scheduler scheduler, ObservableFuture.ResultObserver<R> observer) {
        // Each kind of observer gets its own wrapper, but all wrappers share one listener list and
        // hear the same result.
        addListener(new ScheduledResultObserver(scheduler, observer));
        return this;
    }

    @Override
    public ObservableFuture<R> observeDoneResult(Scheduler scheduler, ObservableFuture.ResultDoneObserver<R> observer) {
        addListener(new ScheduledDoneResultObserver(scheduler, observer));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addListener(Listener listener) {
        synchronized (lock) {
            if (!task.isDone()) {
                listeners.add(listener);
                return;
            }
        }
        // Called outside the lock on the adding thread; the wrapper still hands the observer call
        // to its scheduler.
        listener.onFinished(obtainResult());
    }

    private void notifyListeners() {
        List<Listener<R>> toNotify;
        synchronized (lock) {
            // Copying and clearing under the lock means each listener runs once, and running them
            // outside it lets a listener register further observers without blocking.
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Computed once for all listeners; the task is done here, so get does not block.
        ExecutionResult<R> result = obtainResult();
        for (Listener<R> listener : toNotify) {
            listener.onFinished(result);
        }
    }

    /**
     * Receives the ExecutionResult once the task ends; the observer wrappers and await's
     * continuation are its implementations.
     */
    private interface Listener<R> {
        void onFinished(ExecutionResult<R> result);
    }

    /**
     * Hands the end of a run to an {@link ObservableFuture.Observer}: a failure that is no
     * Exception reaches it wrapped in an ExecutionException, an interruption as an error.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static final class ScheduledObserver implements Listener {

        private final Scheduler scheduler;
        private final ObservableFuture.Observer observer;

        ScheduledObserver(Scheduler scheduler, ObservableFuture.Observer observer) {
            this.scheduler = scheduler;
            this.observer = observer;
        }

        @Override
        public void onFinished(ExecutionResult result) {
            // An interrupted result reaches the observer through onError, as any failure does;
            // this observer has no separate interrupted call.
            if (result instanceof ExecutionResult.Success) {
                scheduler.execute(new ScheduledObserverDoneRunnable(this, ((ExecutionResult.Success) result).getResult()));
            } else if (result instanceof ExecutionResult.Cancelled) {
                scheduler.execute(new ScheduledObserverCancelRunnable(this));
            } else if (result instanceof ExecutionResult.Exception) {
                scheduler.execute(new ScheduledObserverErrorRunnable(this, asException(((ExecutionResult.Exception) result).getException())));
            } else {
                scheduler.execute(new ScheduledObserverErrorRunnable(this, asException(((ExecutionResult.Interrupted) result).getException())));
            }
        }

        private static Exception asException(Throwable cause) {
            // E.g. an AssertionError from the run arrives as an ExecutionException wrapping it,
            // while an IOException arrives as itself.
            return cause instanceof Exception ? (Exception) cause : new ExecutionException(cause);
        }

        static void dispatchDone(ScheduledObserver observer, Object value) {
            observer.observer.onDone(value);
        }

        static void dispatchError(ScheduledObserver observer, Exception exception) {
            observer.observer.onError(exception);
        }

        static void dispatchCancelled(ScheduledObserver observer) {
            observer.observer.onCancelled();
        }
    }

    /**
     * Hands the end of a run to an {@link ObservableFuture.ResultObserver}, one method per kind
     * of end.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static final class ScheduledResultObserver implements Listener {

        private final Scheduler scheduler;
        private final ObservableFuture.ResultObserver observer;

        ScheduledResultObserver(Scheduler scheduler, ObservableFuture.ResultObserver observer) {
            this.scheduler = scheduler;
            this.observer = observer;
        }

        @Override
        public void onFinished(ExecutionResult result) {
            if (result instanceof ExecutionResult.Success) {
                scheduler.execute(new ScheduledResultSuccessRunnable(this, ((ExecutionResult.Success) result).getResult()));
            } else if (result instanceof ExecutionResult.Cancelled) {
                // The cause is the CancellationException thrown by get; for an exception it is the
                // run's unwrapped throwable.
                scheduler.execute(new ScheduledResultCancelRunnable(this, ((ExecutionResult.Cancelled) result).getException()));
            } else if (result instanceof ExecutionResult.Exception) {
                scheduler.execute(new ScheduledResultExceptionRunnable(this, ((ExecutionResult.Exception) result).getException()));
            } else {
                scheduler.execute(new ScheduledResultInterruptRunnable(this, ((ExecutionResult.Interrupted) result).getException()));
            }
        }

        static void dispatchSuccess(ScheduledResultObserver observer, Object value) {
            observer.observer.onSuccess(value);
        }

        static void dispatchException(ScheduledResultObserver observer, Throwable cause) {
            observer.observer.onException(cause);
        }

        static void dispatchCancelled(ScheduledResultObserver observer, Throwable cause) {
            observer.observer.onCancelled(cause);
        }

        static void dispatchInterrupted(ScheduledResultObserver observer, Throwable cause) {
            observer.observer.onInterrupted(cause);
        }
    }

    /**
     * Hands the whole {@link ExecutionResult} of a run to an
     * {@link ObservableFuture.ResultDoneObserver}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static final class ScheduledDoneResultObserver implements Listener {

        private final Scheduler scheduler;
        private final ObservableFuture.ResultDoneObserver observer;

        ScheduledDoneResultObserver(Scheduler scheduler, ObservableFuture.ResultDoneObserver observer) {
            this.scheduler = scheduler;
            this.observer = observer;
        }

        @Override
        public void onFinished(ExecutionResult result) {
            if (result instanceof ExecutionResult.Success) {
                scheduler.execute(new ScheduledDoneSuccessRunnable(this, ((ExecutionResult.Success) result).getResult()));
            } else if (result instanceof ExecutionResult.Cancelled) {
                scheduler.execute(new ScheduledDoneCancelRunnable(this, ((ExecutionResult.Cancelled) result).getException()));
            } else if (result instanceof ExecutionResult.Exception) {
                scheduler.execute(new ScheduledDoneExceptionRunnable(this, ((ExecutionResult.Exception) result).getException()));
            } else {
                scheduler.execute(new ScheduledDoneInterruptRunnable(this, ((ExecutionResult.Interrupted) result).getException()));
            }
        }

        static void dispatchSuccess(ScheduledDoneResultObserver observer, Object value) {
            // Each dispatcher builds a fresh ExecutionResult of the same kind from the value or
            // cause, so the observer gets the whole outcome.
            observer.observer.onResultDone(new ExecutionResult.Success<>(value));
        }

        static void dispatchException(ScheduledDoneResultObserver observer, Throwable cause) {
            observer.observer.onResultDone(new ExecutionResult.Exception<>(cause));
        }

        static void dispatchCancelled(ScheduledDoneResultObserver observer, Throwable cause) {
            observer.observer.onResultDone(new ExecutionResult.Cancelled<>(cause));
        }

        static void dispatchInterrupted(ScheduledDoneResultObserver observer, Throwable cause) {
            observer.observer.onResultDone(new ExecutionResult.Interrupted<>(cause));
        }
    }
}
