package ru.pelraro.network.response

import ru.pelraro.network.processor.NetworkResponse
import ru.pelraro.network.processor.ServerResult

/**
 * Turns an answer that arrived from the server into its server-level result.
 */
interface ResponseProcessor<R> {
    fun processResponse(response: NetworkResponse.Success): ServerResult<R>
}
