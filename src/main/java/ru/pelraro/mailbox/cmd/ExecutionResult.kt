/*
 * Holds the outcome of running a command as one of four cases: a value, a failure whose cause may
 * be absent, a cancellation or an interruption. Callers branch on the case through fold, handle,
 * getOrElse and onFailure, or convert it with asResult, successOrThrow and getOrThrow, which
 * differ in how a failure is surfaced.
 */
package ru.pelraro.mailbox.cmd

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

sealed class ExecutionResult<R> {

    /**
     * Exception, Cancelled and Interrupted all become Failure carrying their cause, so which of
     * the three happened is not kept.
     */
    fun asResult(): Result<R, Throwable> {
        return fold(
            successHandler = { Result.Success(it) },
            exceptionHandler = { Result.Failure(it) },
            cancelledHandler = { Result.Failure(it) },
            interruptedHandler = { Result.Failure(it) }
        )
    }

    data class Success<R>(val result: R) : ExecutionResult<R>()
    /**
     * Only this case allows a missing cause, which is why the handlers that take it accept
     * Throwable?.
     */
    data class Exception<R>(val exception: Throwable? = null) : ExecutionResult<R>()
    data class Cancelled<R>(val exception: Throwable) : ExecutionResult<R>()
    data class Interrupted<R>(val exception: Throwable) : ExecutionResult<R>()

    /**
     * The command's result; a failed, cancelled or interrupted run throws its cause.
     */
    fun successOrThrow(): R = getOrElse { throw it ?: IllegalStateException("The command failed without a cause") }

    fun getOrElse(exceptionHandler: (Throwable?) -> R): R {
        return when (this) {
            is Success -> result
            is Exception -> exceptionHandler(exception)
            is Cancelled -> exceptionHandler(exception)
            is Interrupted -> exceptionHandler(exception)
        }
    }

    fun <T> fold(
        successHandler: (R) -> T,
        exceptionHandler: (Throwable?) -> T,
        cancelledHandler: (Throwable) -> T,
        interruptedHandler: (Throwable) -> T,
    ): T {
        return when (this) {
            is Success -> successHandler(this.result)
            is Exception -> exceptionHandler(this.exception)
            is Cancelled -> cancelledHandler(this.exception)
            is Interrupted -> interruptedHandler(this.exception)
        }
    }

    fun <T> handle(handler: Handler<R, T>): T {
        return when (this) {
            is Success -> handler.success(result)
            is Exception -> handler.onException(exception)
            is Cancelled -> handler.onCancelled(exception)
            is Interrupted -> handler.onInterrupted(exception)
        }
    }

    /**
     * Because the function is inline, onError can return from the caller's function; Success
     * passes without calling it.
     */
    inline fun onFailure(onError: (Throwable?) -> Unit) {
        return when (this) {
            is Success -> Unit
            is Exception -> onError(exception)
            is Cancelled -> onError(exception)
            is Interrupted -> onError(exception)
        }
    }


    /**
     * Only Exception stops the callback, rethrowing its cause wrapped in RuntimeException;
     * Cancelled and Interrupted still run it.
     */
    fun runIfNotFailed(callback: () -> Unit) {
        if (this is Exception) {
            throw RuntimeException(this.exception)
        }

        return callback()
    }

    /**
     * Exception becomes ExecutionException, while Cancelled and Interrupted both become
     * CancellationException with the cause's toString as message, so the two can't be told apart
     * here.
     */
    fun getOrThrow(): R {
        return when (this) {
            is Success -> result
            is Exception -> throw ExecutionException(exception)
            is Cancelled -> {
                // CancellationException has no constructor that takes a cause, so the cause is
                // attached with initCause before throwing.
                val e = CancellationException(exception.toString())
                e.initCause(exception)
                throw e
            }

            is Interrupted -> {
                val e = CancellationException(exception.toString())
                e.initCause(exception)
                throw e
            }
        }
    }

    interface Handler<R, T> {
        fun success(result: R): T
        fun onException(exception: Throwable?): T
        fun onCancelled(exception: Throwable): T
        fun onInterrupted(exception: Throwable): T
    }
}
