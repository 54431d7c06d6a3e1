package ru.pelraro.network.processor

import ru.pelraro.network.response.ResponseProcessor

/**
 * Runs the network operation and hands an arrived answer to the response processor; a network
 * error passes through unchanged.
 */
class DefaultCompositeExecutor<R>(private val operation: RequestExecutor<NetworkResult<NetworkResponse.Success>>,
                                  private val responseProcessor: ResponseProcessor<R>)
    : RequestExecutor<NetworkResult<ServerResult<R>>> {

    override fun execute(): NetworkResult<ServerResult<R>> {
        return when (val result = operation.execute()) {
            is NetworkResult.Success -> NetworkResult.Success(
                    responseProcessor.processResponse(result.value),
                    result.statusCode,
                    result.duration,
                    result.loggerParams)
            is NetworkResult.Error -> NetworkResult.Error(result.exception, result.duration, result.loggerParams)
        }
    }

    override fun cancel() {
        operation.cancel()
    }
}
