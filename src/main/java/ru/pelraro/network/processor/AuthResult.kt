package ru.pelraro.network.processor

/**
 * Result of a request that needs authorization; A is what a failed authorization reports.
 */
sealed class AuthResult<out T, out A> {
    class OK<T>(val data: T) : AuthResult<T, Nothing>()
}
