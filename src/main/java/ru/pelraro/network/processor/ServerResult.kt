package ru.pelraro.network.processor

/**
 * What the server's answer means: OK with the parsed data, or Error with the status code of an
 * answer that carries no usable data.
 */
sealed class ServerResult<T> {
    class OK<T>(val data: T) : ServerResult<T>()

    class Error<T>(val statusCode: Int) : ServerResult<T>()
}
