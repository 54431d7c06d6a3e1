package ru.pelraro.mailbox.cmd

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The pending result of a command run. Observers are called once, through the scheduler they
 * were registered with; one registered after completion is called at once.
 */
interface ObservableFuture<R> {

    /** Suspends until the run ends, then gives its outcome. */
    suspend fun await(): ExecutionResult<R>

    fun cancel()

    @Throws(InterruptedException::class, ExecutionException::class)
    fun getOrThrow(): R

    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun getOrThrow(timeout: Long, timeUnit: TimeUnit): R

    fun observe(scheduler: Scheduler, observer: Observer<R>): ObservableFuture<R>

    fun observeResult(scheduler: Scheduler, observer: ResultObserver<R>): ObservableFuture<R>

    fun observeDoneResult(scheduler: Scheduler, observer: ResultDoneObserver<R>): ObservableFuture<R>

    /** The outcome so far, without waiting: Interrupted while the run has not ended. */
    fun obtainResult(): ExecutionResult<R>

    fun <T> map(mapper: Mapper<R, T>): ObservableFuture<T>

    fun interface Mapper<R, T> {
        fun map(value: R): T
    }

    interface Observer<R> {
        fun onDone(result: R?)

        fun onError(e: Exception?)

        fun onCancelled()
    }

    interface ResultObserver<R> {
        fun onSuccess(result: R)

        fun onException(cause: Throwable)

        fun onCancelled(cause: Throwable)

        fun onInterrupted(cause: Throwable)
    }

    fun interface ResultDoneObserver<R> {
        fun onResultDone(result: ExecutionResult<R>)
    }
}
