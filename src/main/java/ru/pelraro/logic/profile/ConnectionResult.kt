package ru.pelraro.logic.profile

/**
 * A server call's outcome: its result, or that the call ran out of retries.
 */
sealed class ConnectionResult<out T> {

    data class Success<T>(val data: T) : ConnectionResult<T>()

    class Timeout : ConnectionResult<Nothing>()
}
