/*
 * Turns an ExecutionResult into its plain value or throws. A success yields its stored result.
 * Cancelled and interrupted results become CancellationException, as do exceptions the handler
 * accepts and exception results that carry no exception. Unhandled exceptions are rethrown
 * unchanged.
 */
package ru.pelraro.error_resolver.interceptor

import java.util.concurrent.CancellationException

import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.mailbox.cmd.ExecutionResult

internal class ErrorInterceptor<R>(
    private val handler: AccessErrorExceptionHandler
) : ResultInterceptor<ExecutionResult<R>, R> {
    override suspend fun intercept(result: ExecutionResult<R>): R {
        return when (result) {
            is ExecutionResult.Cancelled, is ExecutionResult.Interrupted -> throw CancellationException()
            is ExecutionResult.Success -> result.result
            is ExecutionResult.Exception -> {
                val e = result.exception
                if (e != null) {
                    // A handled error is reported as a cancellation instead of the original exception
                    if (handler.handleException(e)) throw CancellationException()
                    // The handler returned false, so the caller sees the original exception.
                    throw e
                } else throw CancellationException()
            }
        }
    }
}
