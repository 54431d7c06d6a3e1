package ru.pelraro.mailbox.cmd;

/**
 * A future whose value can be passed on through a {@link ObservableFuture.Mapper}.
 */
public abstract class ObservableFutureWithMapping<R> implements ObservableFuture<R> {

    @Override
    public <T> ObservableFuture<T> map(ObservableFuture.Mapper<R, T> mapper) {
        return new MappedObservableFuture<>(this, mapper);
    }
}
