package ru.pelraro.error_resolver.interceptor

/**
 * One step over a command's result: checks it (and may throw to end the action) and turns it into
 * the value the next step gets.
 */
interface ResultInterceptor<R, T> {
    suspend fun intercept(result: R): T
}
