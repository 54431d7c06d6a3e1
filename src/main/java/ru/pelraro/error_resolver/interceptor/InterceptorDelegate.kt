/*
 * Wraps a value so result interceptors can be chained: of starts a chain, map replaces the value
 * with a function's or interceptor's output, and intercept runs an interceptor but keeps the
 * current value.
 */
package ru.pelraro.error_resolver.interceptor

internal class InterceptorDelegate<R>(val value: R) {
    // Runs the interceptor only for its side effects and keeps the current value
    suspend fun <T> intercept(interceptor: ResultInterceptor<R, T>): InterceptorDelegate<R> {
        // The returned value is discarded, but anything the interceptor throws still propagates
        // out of this call.
        interceptor.intercept(value)
        return this
    }

    suspend fun <T> map(interceptor: (R) -> T): InterceptorDelegate<T> {
        return InterceptorDelegate(interceptor(value))
    }

    suspend fun <T> map(interceptor: ResultInterceptor<R, T>): InterceptorDelegate<T> {
        return InterceptorDelegate(interceptor.intercept(value))
    }

    companion object {
        fun <R> of(res: R): InterceptorDelegate<R> {
            return InterceptorDelegate(res)
        }
    }
}
