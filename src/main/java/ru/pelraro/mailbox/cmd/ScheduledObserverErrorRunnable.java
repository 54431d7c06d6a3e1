/*
 * Runnable that pairs a ScheduledObserver with the Exception to report, so the error can be posted
 * to an executor and delivered later through dispatchError.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledObserverErrorRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledObserver observer;
    public final Exception exception;

    public ScheduledObserverErrorRunnable(ObservableFutureTask.ScheduledObserver observer, Exception exception) {
        this.observer = observer;
        this.exception = exception;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledObserver.dispatchError(observer, exception);
    }
}
