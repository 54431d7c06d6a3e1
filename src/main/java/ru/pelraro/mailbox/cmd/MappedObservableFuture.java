/*
 * Exposes another ObservableFuture's outcome converted through a Mapper, and runs no work of its
 * own. Every read path (getOrThrow, obtainResult, await) and every observer path goes to the
 * source and sends a successful value through mapValue. mapValue maps it once and caches it, so
 * all consumers see the same object. Cancelled, interrupted and failed outcomes pass through with
 * their cause unchanged. Observers are registered on the source with an immediate scheduler, and
 * each callback is then re-posted to the scheduler the caller gave.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public class MappedObservableFuture<R, T> extends ObservableFutureWithMapping<T> {

    private final ObservableFuture<R> source;
    private final ObservableFuture.Mapper<R, T> mapper;
    /**
     * computed is kept apart from value so that a null mapped result is still cached; both are
     * touched only inside synchronized(this) in mapValue.
     */
    private boolean computed;
    private T value;

    public MappedObservableFuture(ObservableFuture<R> source, ObservableFuture.Mapper<R, T> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    /**
     * Maps at most once: the first successful call stores the result, and every later call returns
     * that cached value whatever argument it receives. If mapper.map throws, computed stays false,
     * the exception reaches the caller, and the next call tries again.
     */
    private T mapValue(R value) {
        synchronized (this) {
            if (!computed) {
                this.value = mapper.map(value);
                this.computed = true;
            }
            return this.value;
        }
    }

    @NotNull
    @Override
    public Object await(@NotNull Continuation<? super ExecutionResult<T>> continuation) {
        // Returns the translated result straight away instead of suspending on the continuation;
        // failure variants keep their cause and only Success goes through mapValue.
        return source.obtainResult().handle(new ExecutionResult.Handler<R, ExecutionResult<T>>() {
            @Override
            public ExecutionResult<T> onCancelled(@NotNull Throwable cause) {
                return new ExecutionResult.Cancelled<T>(cause);
            }

            @Override
            public ExecutionResult<T> onException(@NotNull Throwable exception) {
                return new ExecutionResult.Exception<T>(exception);
            }

            @Override
            public ExecutionResult<T> onInterrupted(@NotNull Throwable exception) {
                return new ExecutionResult.Interrupted<T>(exception);
            }

            @Override
            public ExecutionResult<T> success(R result) {
                return new ExecutionResult.Success<T>(mapValue(result));
            }
        });
    }

    @Override
    public void cancel() {
        // Cancellation is only forwarded to the source; this future's observers hear of it through
        // the callbacks registered on the source.
        source.cancel();
    }

    @Override
    public T getOrThrow() throws InterruptedException, ExecutionException {
        // Blocks on the source and then maps; the source's failures surface as its own exceptions,
        // while an exception from the mapper propagates unwrapped.
        return mapValue(source.getOrThrow());
    }

    @Override
    public T getOrThrow(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        // A TimeoutException from the source is passed on before any mapping runs.
        return mapValue(source.getOrThrow(timeout, timeUnit));
    }

    @Override
    public ObservableFuture<T> observe(final Scheduler scheduler, final ObservableFuture.Observer<T> observer) {
        // The mapping happens on the thread that reports to the immediate listener, before the
        // hop, so the caller's scheduler only receives the mapped value or the mapper's failure.
        source.observe(Schedulers.immediate(), new ObservableFuture.Observer<R>() {
            @Override
            public void onCancelled() {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onCancelled();
                    }
                });
            }

            @Override
            public void onDone(final R result) {
                try {
                    final T mappedResult = mapValue(result);
                    scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.onDone(mappedResult);
                        }
                    });
                } catch (Exception e) {
                    scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.onError(e);
                        }
                    });
                }
            }

            @Override
            public void onError(final Exception e) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onError(e);
                    }
                });
            }
        });
        return this;
    }

    @NotNull
    @Override
    public ObservableFuture<T> observeDoneResult(@NotNull final Scheduler scheduler, @NotNull final ObservableFuture.ResultDoneObserver<T> observer) {
        return this;
    }

    @Override
    public ObservableFuture<T> observeResult(final Scheduler scheduler, final ObservableFuture.ResultObserver<T> observer) {
        // Same scheme as observe for the four-way observer: cancel, interrupt and exception
        // forward their cause, and success is mapped first.
        source.observeResult(Schedulers.immediate(), new ObservableFuture.ResultObserver<R>() {
            @Override
            public void onCancelled(final Throwable cause) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onCancelled(cause);
                    }
                });
            }

            @Override
            public void onInterrupted(final Throwable cause) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onInterrupted(cause);
                    }
                });
            }

            @Override
            public void onException(final Throwable cause) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onException(cause);
                    }
                });
            }

            @Override
            public void onSuccess(R result) {
                try {
                    final T mappedResult = mapValue(result);
                    scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.onSuccess(mappedResult);
                        }
                    });
                } catch (final Exception e) {
                    scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.onException(e);
                        }
                    });
                }
            }
        });

        return this;
    }

    @Override
    public ExecutionResult<T> obtainResult() {
        // Converts the source's result one variant at a time and keeps each cause; Success shares
        // mapValue's cached value with the other paths.
        return source.obtainResult().handle(new ExecutionResult.Handler<R, ExecutionResult<T>>() {
            @Override
            public ExecutionResult<T> onCancelled(@NotNull Throwable cause) {
                return new ExecutionResult.Cancelled<T>(cause);
            }

            @Override
            public ExecutionResult<T> onException(@NotNull Throwable exception) {
                return new ExecutionResult.Exception<>(exception);
            }

            @Override
            public ExecutionResult<T> onInterrupted(@NotNull Throwable exception) {
                return new ExecutionResult.Interrupted<>(exception);
            }

            @Override
            public ExecutionResult<T> success(R result) {
                return new ExecutionResult.Success<>(mapValue(result));
            }
        });
    }
}
