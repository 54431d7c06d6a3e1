/*
 * Runnable that carries a ScheduledResultObserver and an untyped value, so the success
 * notification can be posted to an executor and later delivered through
 * ScheduledResultObserver.dispatchSuccess with both values.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledResultSuccessRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledResultObserver observer;
    public final Object value;

    public ScheduledResultSuccessRunnable(ObservableFutureTask.ScheduledResultObserver observer, Object value) {
        this.observer = observer;
        this.value = value;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledResultObserver.dispatchSuccess(this.observer, this.value);
    }
}
