package ru.pelraro.mailbox.cmd

/**
 * What processing a result came to: a value, an error, or that the request should be sent again.
 */
sealed class ProcessResult<out R, out E> {

    data class Success<R>(val value: R) : ProcessResult<R, Nothing>()

    data class Failure<E>(val error: E) : ProcessResult<Nothing, E>()

    class Retry : ProcessResult<Nothing, Nothing>()
}
