/*
 * Runnable that carries a ScheduledResultObserver and a cancellation cause, so the cancelled
 * notification can be posted to an executor and later delivered through
 * ScheduledResultObserver.dispatchCancelled with both values.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledResultCancelRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledResultObserver observer;
    public final Throwable cause;

    public ScheduledResultCancelRunnable(ObservableFutureTask.ScheduledResultObserver observer, Throwable cause) {
        this.observer = observer;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledResultObserver.dispatchCancelled(this.observer, this.cause);
    }
}
