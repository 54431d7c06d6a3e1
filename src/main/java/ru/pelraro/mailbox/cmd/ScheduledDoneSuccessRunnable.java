/*
 * Runnable that carries a ScheduledDoneResultObserver and an untyped result value, so the success
 * notification can be posted to an executor and later delivered through
 * ScheduledDoneResultObserver.dispatchSuccess with both values.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledDoneSuccessRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledDoneResultObserver observer;
    public final Object value;

    public ScheduledDoneSuccessRunnable(ObservableFutureTask.ScheduledDoneResultObserver observer, Object value) {
        this.observer = observer;
        this.value = value;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledDoneResultObserver.dispatchSuccess(this.observer, this.value);
    }
}
