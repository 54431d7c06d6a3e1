package ru.pelraro.data.cmd.server.ad

import android.content.Context
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.processor.NetworkResult
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.service.NetworkService
import ru.pelraro.util.log.Logger

/**
 * Sends an ad tracking pixel: one GET of the tracking url. Any answer the server accepts (a 2xx,
 * or a redirect, which is not followed) counts as tracked; anything else is a failure.
 */
class AdTrackingUrlCommand(
    private val context: Context,
    private val networkService: NetworkService,
    private val requestDurationAnalytics: RequestDurationAnalytics,
    url: String,
    private val logger: Logger
) : Command<String, AdTrackingRemoteSource.Result>(url) {

    override fun onExecute(selector: ExecutorSelector): AdTrackingRemoteSource.Result {
        val result = TrackAdvertisingUrlRequest(TrackAdvertisingUrlRequest.Params(params), context, networkService, requestDurationAnalytics)
            .execute(selector)
            .getOrThrow()
        return if (result is NetworkResult.Success<*> && result.value is ServerResult.OK<*>) {
            AdTrackingRemoteSource.Result.Success
        } else {
            logger.w("Tracking url was not accepted: $result")
            AdTrackingRemoteSource.Result.Failure
        }
    }

    /**
     * Runs on the default executor and waits there for the request, which runs on the network
     * executor.
     */
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.defaultExecutor
}
