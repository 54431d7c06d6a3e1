/*
 * Runnable that carries a ScheduledResultObserver and an interruption cause, so the interrupted
 * notification can be posted to an executor and later delivered through
 * ScheduledResultObserver.dispatchInterrupted with both values.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledResultInterruptRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledResultObserver observer;
    public final Throwable cause;

    public ScheduledResultInterruptRunnable(ObservableFutureTask.ScheduledResultObserver observer, Throwable cause) {
        this.observer = observer;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledResultObserver.dispatchInterrupted(this.observer, this.cause);
    }
}
