/*
 * Base command that runs one HTTP request on the single NETWORK executor. A subclass supplies the
 * executor through createExecutor, and onExecute runs it, keeps the first status code, merges the
 * result's logger params and reports the duration. The executor is stored so that onCancelled can
 * cancel the running one; before onExecute it is null and cancelling does nothing.
 */
package ru.pelraro.network.request

import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandWithExecutionInfo
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.StatusCodeToMessage
import ru.pelraro.network.processor.NetworkResult
import ru.pelraro.network.processor.RequestExecutor
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.service.NetworkService
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

abstract class NetworkRequest<P, R>(params: P,
                                    protected val networkService: NetworkService,
                                    private val durationAnalytics: RequestDurationAnalytics)
            : CommandWithExecutionInfo<P, NetworkResult<ServerResult<R>>>(params) {

    private var executor: RequestExecutor<NetworkResult<ServerResult<R>>>? = null
    // -100 means that no status code has been received yet
    private val statusCode = AtomicInteger(-100)

    /**
     * Reads the current code on every access, so before a response the -100 sentinel is what
     * StatusCodeToMessage receives.
     */
    private val loggerEventNameInternal: String
        get() = StatusCodeToMessage.from(statusCode.get()).value

    override fun getLoggerEventName(): String {
        return "Http_Request_" + loggerEventNameInternal
    }

    override fun onCancelled() {
        executor?.cancel()
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("NETWORK")
    }

    protected abstract fun createExecutor(networkService: NetworkService): RequestExecutor<NetworkResult<ServerResult<R>>>

    @Throws(IOException::class)
    final override fun onExecute(client: ExecutorSelector?): NetworkResult<ServerResult<R>> {
        // A new executor is made on each run and replaces the stored one, so cancel reaches the
        // latest.
        val executor = createExecutor(networkService)
        this.executor = executor
        val result = executor.execute()
        // compareAndSet only replaces the -100 sentinel, so if this instance runs again the first
        // recorded status code stays.
        statusCode.compareAndSet(-100, result.statusCode)
        paramsForLogger.putAll(result.loggerParams)
        durationAnalytics.trackRequestDuration(result.duration, loggerParamName)
        return result
    }
}
