/*
 * Runnable that carries a ScheduledDoneResultObserver and an interruption cause, so the
 * interrupted notification can be posted to an executor and later delivered through
 * ScheduledDoneResultObserver.dispatchInterrupted with both values.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledDoneInterruptRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledDoneResultObserver observer;
    public final Throwable cause;

    public ScheduledDoneInterruptRunnable(ObservableFutureTask.ScheduledDoneResultObserver observer, Throwable cause) {
        this.observer = observer;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledDoneResultObserver.dispatchInterrupted(this.observer, this.cause);
    }
}
