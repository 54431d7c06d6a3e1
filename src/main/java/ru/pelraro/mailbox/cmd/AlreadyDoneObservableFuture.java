package ru.pelraro.mailbox.cmd;

/**
 * A future that is done from the start with the given value.
 */
public class AlreadyDoneObservableFuture<R> extends ObservableFutureTask<R> {

    public AlreadyDoneObservableFuture(R value) {
        super(() -> value);
        run();
    }
}
