/*
 * Runnable that carries a ScheduledDoneResultObserver and a cancellation cause, so the cancelled
 * notification can be posted to an executor and later delivered through
 * ScheduledDoneResultObserver.dispatchCancelled with both values.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledDoneCancelRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledDoneResultObserver observer;
    public final Throwable cause;

    public ScheduledDoneCancelRunnable(ObservableFutureTask.ScheduledDoneResultObserver observer, Throwable cause) {
        this.observer = observer;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledDoneResultObserver.dispatchCancelled(this.observer, this.cause);
    }
}
