/*
 * Runnable that carries a ScheduledDoneResultObserver and a failure cause, so the exception
 * notification can be posted to an executor and later delivered through
 * ScheduledDoneResultObserver.dispatchException with both values.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledDoneExceptionRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledDoneResultObserver observer;
    public final Throwable cause;

    public ScheduledDoneExceptionRunnable(ObservableFutureTask.ScheduledDoneResultObserver observer, Throwable cause) {
        this.observer = observer;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledDoneResultObserver.dispatchException(this.observer, this.cause);
    }
}
