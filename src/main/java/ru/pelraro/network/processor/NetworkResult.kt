package ru.pelraro.network.processor

import java.io.IOException

/**
 * Outcome of a request on the network level: Success when an answer arrived, Error when the
 * connection failed on every attempt. statusCode is -100 when no answer was received.
 */
sealed class NetworkResult<T>(val statusCode: Int,
                                  val duration: Long,
                                  val loggerParams: Map<String, String>) {

    class Success<T>(val value: T, statusCode: Int, duration: Long, loggerParams: Map<String, String>)
        : NetworkResult<T>(statusCode, duration, loggerParams)

    class Error<T>(val exception: IOException, duration: Long, loggerParams: Map<String, String>)
        : NetworkResult<T>(-100, duration, loggerParams)
}
