/*
 * Runnable that pairs a ScheduledObserver with an untyped result value, so completion can be
 * posted to an executor and delivered later through dispatchDone.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledObserverDoneRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledObserver observer;
    public final Object value;

    public ScheduledObserverDoneRunnable(ObservableFutureTask.ScheduledObserver observer, Object value) {
        this.observer = observer;
        this.value = value;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledObserver.dispatchDone(observer, value);
    }
}
