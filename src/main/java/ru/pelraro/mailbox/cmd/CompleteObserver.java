package ru.pelraro.mailbox.cmd;

/**
 * Hears only that a run has ended, whether it succeeded, failed or was cancelled.
 */
public abstract class CompleteObserver<R> implements ObservableFuture.Observer<R> {

    public abstract void onComplete();

    @Override
    public void onDone(R result) {
        onComplete();
    }

    @Override
    public void onError(Exception e) {
        onComplete();
    }

    @Override
    public void onCancelled() {
        onComplete();
    }
}
