/*
 * Builds request executors that join a NetworkOperation over the given NetworkService with a
 * caller's ResponseProcessor in a DefaultCompositeExecutor. The setters change this builder and
 * return it for chaining, so they must run before createExecutor; each executor gets the listener
 * and attempt count current at that moment.
 */
package ru.pelraro.network.processor

import ru.pelraro.network.NetworkTrafficListener
import ru.pelraro.network.response.ResponseProcessor
import ru.pelraro.network.service.NetworkService

class RequestExecutorBuilder(private val networkService: NetworkService,
                             private var maxAttemptCount: Int = 3) {
    /**
     * Stays null unless setTrafficListener is called; it is passed as is to each NetworkOperation.
     */
    private var trafficListener: NetworkTrafficListener? = null

    fun <R> createExecutor(requestInfo: RequestInfo, responseProcessor: ResponseProcessor<R>):
            RequestExecutor<NetworkResult<ServerResult<R>>> {
        return DefaultCompositeExecutor(
                NetworkOperation(networkService, requestInfo, trafficListener, maxAttemptCount),
                responseProcessor
        )
    }

    fun setMaxAttemptCount(maxAttemptCount: Int): RequestExecutorBuilder {
        this.maxAttemptCount = maxAttemptCount
        return this
    }

    fun setTrafficListener(trafficListener: NetworkTrafficListener): RequestExecutorBuilder {
        this.trafficListener = trafficListener
        return this
    }

}
