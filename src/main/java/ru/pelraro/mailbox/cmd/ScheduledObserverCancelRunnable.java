/*
 * Runnable that holds only a ScheduledObserver, so a cancellation, which has no payload, can be
 * posted to an executor and delivered through dispatchCancelled.
 */
package ru.pelraro.mailbox.cmd;

public final class ScheduledObserverCancelRunnable implements Runnable {
    public final ObservableFutureTask.ScheduledObserver observer;

    public ScheduledObserverCancelRunnable(ObservableFutureTask.ScheduledObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        ObservableFutureTask.ScheduledObserver.dispatchCancelled(observer);
    }
}
