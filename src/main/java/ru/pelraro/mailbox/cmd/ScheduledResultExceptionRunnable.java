/*
 * Runnable that carries a ScheduledResultObserver and a failure cause, so the exception
 * notification can be posted to an executor and later delivered through
 * ScheduledResultObserver.dispatchException with both values.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledResultExceptionRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledResultObserver observer;
    public final Throwable cause;

    public ScheduledResultExceptionRunnable(ObservableFutureTask.ScheduledResultObserver observer, Throwable cause) {
        this.observer = observer;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledResultObserver.dispatchException(this.observer, this.cause);
    }
}
